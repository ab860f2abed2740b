// Stand-in for the HERE SDK: tiling scheme of raster tiles.
package com.here.sdk.mapview.datasource;

public enum TilingScheme { QUAD_TREE_MERCATOR }
