// Stand-in for the HERE SDK: gives the URL of a raster tile.
package com.here.sdk.mapview.datasource;

public interface TileUrlProviderCallback {
    String onTileUrlRequest(int x, int y, int level);
}
