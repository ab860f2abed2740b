// Stand-in for the Google Places SDK (see Places): an area that results must lie in.
package com.google.android.libraries.places.api.model;

public interface LocationRestriction {}
