// Stand-in for the Google Places SDK client: the requests the app makes; PlaceList answers them from
// its small place list.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

public interface PlacesClient {
    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);

    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    Task<SearchNearbyResponse> searchNearby(SearchNearbyRequest request);
}
