// Stand-in for the HERE SDK: a group of markers shown as one; picking reports its groupings.
package com.here.sdk.mapview;

import java.util.List;

public final class MapMarkerCluster {
    public static final class Grouping {
        public final List<MapMarker> markers;
        public final MapMarker representation;

        Grouping(List<MapMarker> markers, MapMarker representation) {
            this.markers = markers;
            this.representation = representation;
        }
    }

    private MapMarkerCluster() {}
}
