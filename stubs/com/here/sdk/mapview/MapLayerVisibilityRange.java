// Stand-in for the HERE SDK: zoom range in which a layer shows.
package com.here.sdk.mapview;

public final class MapLayerVisibilityRange {
    public final double minimumZoomLevel;
    public final double maximumZoomLevel;
    public MapLayerVisibilityRange(double minimumZoomLevel, double maximumZoomLevel) { this.minimumZoomLevel = minimumZoomLevel; this.maximumZoomLevel = maximumZoomLevel; }
}
