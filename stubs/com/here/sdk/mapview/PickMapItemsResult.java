// Stand-in for the HERE SDK: map items found by a pick, nearest first.
package com.here.sdk.mapview;

import java.util.List;

public final class PickMapItemsResult {
    private final List<MapMarker> markers;
    private final List<MapMarkerCluster.Grouping> clusteredMarkers;
    private final List<MapPolyline> polylines;

    PickMapItemsResult(List<MapMarker> markers, List<MapMarkerCluster.Grouping> clusteredMarkers, List<MapPolyline> polylines) {
        this.markers = markers;
        this.clusteredMarkers = clusteredMarkers;
        this.polylines = polylines;
    }

    public List<MapMarker> getMarkers() { return markers; }

    /**
     * Always empty from this stub's picks; the HERE SDK fills it with picked clusters.
     */
    public List<MapMarkerCluster.Grouping> getClusteredMarkers() { return clusteredMarkers; }

    public List<MapPolyline> getPolylines() { return polylines; }
}
