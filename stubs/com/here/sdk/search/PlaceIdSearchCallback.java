// Stand-in for the HERE SDK: result of a place id lookup.
package com.here.sdk.search;

public interface PlaceIdSearchCallback {
    void onPlaceIdSearchCompleted(SearchError searchError, Place place);
}
