// Stand-in for the HERE SDK: draw order of a custom layer.
package com.here.sdk.mapview;

public final class MapLayerPriority {
    public final String renderedAfterLayer;
    MapLayerPriority(String renderedAfterLayer) { this.renderedAfterLayer = renderedAfterLayer; }
}
