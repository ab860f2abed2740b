// Stand-in for the HERE SDK: builds a custom layer over a data source registered with the map.
package com.here.sdk.mapview;

public final class MapLayerBuilder {
    public static final class InstantiationException extends Exception {
        public InstantiationException(String message) { super(message); }
    }

    private MapView map;
    private String name;
    private String dataSourceName;
    private MapLayerPriority priority;
    private MapLayerVisibilityRange visibilityRange;

    public MapLayerBuilder() {}

    public MapLayerBuilder forMap(MapView map) { this.map = map; return this; }

    public MapLayerBuilder withName(String name) { this.name = name; return this; }

    /**
     * The content type is only dropped in this stub; the HERE SDK uses it to decide how the layer
     * draws the data source.
     */
    public MapLayerBuilder withDataSource(String dataSourceName, MapContentType contentType) { this.dataSourceName = dataSourceName; return this; }

    public MapLayerBuilder withPriority(MapLayerPriority priority) { this.priority = priority; return this; }

    public MapLayerBuilder withVisibilityRange(MapLayerVisibilityRange range) { this.visibilityRange = range; return this; }

    public MapLayer build() throws InstantiationException {
        if (map == null || name == null) throw new InstantiationException("A layer needs a map and a name");
        if (dataSourceName == null || !map.getMapContext().dataSources.containsKey(dataSourceName)) {
            throw new InstantiationException("No data source named " + dataSourceName);
        }
        for (MapLayer l : map.layers) if (l.name.equals(name)) throw new InstantiationException("Duplicate layer " + name);
        MapLayer layer = new MapLayer(map, name, dataSourceName, priority, visibilityRange);
        map.layers.add(layer);
        return layer;
    }
}
