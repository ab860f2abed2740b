// Stand-in for the Google Places SDK (see Places): places of some types inside an area.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.LocationRestriction;
import com.google.android.libraries.places.api.model.Place;
import java.util.List;

public final class SearchNearbyRequest {
    public final LocationRestriction locationRestriction;
    public final List<Place.Field> fields;
    public final List<String> includedTypes;
    public final int maxResultCount;

    private SearchNearbyRequest(Builder b) {
        locationRestriction = b.restriction; fields = b.fields; includedTypes = b.includedTypes; maxResultCount = b.maxResultCount;
    }

    public static Builder builder(LocationRestriction restriction, List<Place.Field> fields) {
        return new Builder(restriction, fields);
    }

    public static final class Builder {
        private final LocationRestriction restriction;
        private final List<Place.Field> fields;
        private List<String> includedTypes = List.of();
        /**
         * Twenty is also the service's default, but this stub takes any count, where the service
         * only allows 1 through 20.
         */
        private int maxResultCount = 20;

        Builder(LocationRestriction restriction, List<Place.Field> fields) { this.restriction = restriction; this.fields = fields; }

        public Builder setIncludedTypes(List<String> types) { includedTypes = types; return this; }

        public Builder setMaxResultCount(int count) { maxResultCount = count; return this; }

        public SearchNearbyRequest build() { return new SearchNearbyRequest(this); }
    }
}
