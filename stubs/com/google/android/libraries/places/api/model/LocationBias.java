// Stand-in for the Google Places SDK (see Places): an area that results lean towards.
package com.google.android.libraries.places.api.model;

public interface LocationBias {}
