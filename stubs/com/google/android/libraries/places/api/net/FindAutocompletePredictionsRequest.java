// Stand-in for the Google Places SDK (see Places): an autocomplete request for typed text.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.LocationBias;
import java.util.Arrays;
import java.util.List;

/**
 * Like the other request stubs, this one keeps its values in public fields that PlaceList reads
 * directly, where the SDK's request hands them out through getters such as getQuery and getOrigin.
 */
public final class FindAutocompletePredictionsRequest {
    public final String query;
    public final LocationBias locationBias;
    public final LatLng origin;
    public final AutocompleteSessionToken sessionToken;
    public final List<String> countries;

    private FindAutocompletePredictionsRequest(Builder b) {
        query = b.query; locationBias = b.locationBias; origin = b.origin; sessionToken = b.sessionToken; countries = b.countries;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String query;
        private LocationBias locationBias;
        private LatLng origin;
        private AutocompleteSessionToken sessionToken;
        private List<String> countries = List.of();

        public Builder setQuery(String query) { this.query = query; return this; }

        public Builder setLocationBias(LocationBias bias) { locationBias = bias; return this; }

        public Builder setOrigin(LatLng origin) { this.origin = origin; return this; }

        public Builder setSessionToken(AutocompleteSessionToken token) { sessionToken = token; return this; }

        public Builder setCountries(String... countries) { this.countries = Arrays.asList(countries); return this; }

        public FindAutocompletePredictionsRequest build() { return new FindAutocompletePredictionsRequest(this); }
    }
}
