// Stand-in for the Google Places SDK client: the Places service can't be reached from this host, so
// every request ends in a failed task with the status a network failure gives.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public interface PlacesClient {
    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);

    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    Task<SearchNearbyResponse> searchNearby(SearchNearbyRequest request);

    final class Unreachable implements PlacesClient {
        private static <T> Task<T> fail() {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR, "Places service unreachable")));
        }

        @Override public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) { return fail(); }

        @Override public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) { return fail(); }

        @Override public Task<SearchNearbyResponse> searchNearby(SearchNearbyRequest request) { return fail(); }
    }
}
