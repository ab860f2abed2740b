// Stand-in for the HERE SDK: a named source of raster tiles that layers of a map can draw. It
// registers under its name with the map context; tiles are never fetched (no network).
package com.here.sdk.mapview.datasource;

import com.here.sdk.mapview.MapContext;

public final class RasterDataSource {
    private final MapContext mapContext;
    private final RasterDataSourceConfiguration configuration;

    public RasterDataSource(MapContext mapContext, RasterDataSourceConfiguration configuration) {
        this.mapContext = mapContext;
        this.configuration = configuration;
        mapContext.registerDataSource(configuration.name, this);
    }

    public void destroy() { mapContext.registerDataSource(configuration.name, null); }
}
