// Stand-in for the HERE SDK: a custom layer of a map view (e.g. weather raster tiles).
package com.here.sdk.mapview;

public final class MapLayer {
    final String name;
    final String dataSourceName;
    final MapLayerPriority priority;
    final MapLayerVisibilityRange visibilityRange;
    private final MapView map;
    private boolean enabled = true;

    MapLayer(MapView map, String name, String dataSourceName, MapLayerPriority priority, MapLayerVisibilityRange visibilityRange) {
        this.map = map;
        this.name = name;
        this.dataSourceName = dataSourceName;
        this.priority = priority;
        this.visibilityRange = visibilityRange;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        map.invalidate();
    }

    public void destroy() { map.layers.remove(this); }
}
