// Stand-in for the HERE SDK: builds a layer's draw order.
package com.here.sdk.mapview;

public final class MapLayerPriorityBuilder {
    private String after;

    public MapLayerPriorityBuilder() {}

    public MapLayerPriorityBuilder renderedAfterLayer(String layerName) { after = layerName; return this; }

    public MapLayerPriority build() { return new MapLayerPriority(after); }
}
