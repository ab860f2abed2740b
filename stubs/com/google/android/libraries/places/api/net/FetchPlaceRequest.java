// Stand-in for the Google Places SDK (see Places): the details request for one place.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import java.util.List;

/**
 * This stub exposes the request's parts as public fields that PlaceList reads directly, where the
 * SDK's request hands them out through getters such as getPlaceId.
 */
public final class FetchPlaceRequest {
    public final String placeId;
    public final List<Place.Field> fields;
    public final AutocompleteSessionToken sessionToken;

    private FetchPlaceRequest(Builder b) {
        placeId = b.placeId; fields = b.fields; sessionToken = b.sessionToken;
    }

    public static Builder builder(String placeId, List<Place.Field> fields) {
        return new Builder(placeId, fields);
    }

    public static final class Builder {
        private final String placeId;
        private final List<Place.Field> fields;
        private AutocompleteSessionToken sessionToken;

        Builder(String placeId, List<Place.Field> fields) { this.placeId = placeId; this.fields = fields; }

        public Builder setSessionToken(AutocompleteSessionToken token) { sessionToken = token; return this; }

        public FetchPlaceRequest build() { return new FetchPlaceRequest(this); }
    }
}
