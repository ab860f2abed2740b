// Stand-in for the HERE SDK: where raster tiles come from and where they are cached.
package com.here.sdk.mapview.datasource;

import java.util.List;

public final class RasterDataSourceConfiguration {
    public static final class Provider {
        public final TileUrlProviderCallback tileUrlProvider;
        public final TilingScheme tilingScheme;
        public final List<Integer> storageLevels;
        public boolean hasAlphaChannel;

        public Provider(TileUrlProviderCallback tileUrlProvider, TilingScheme tilingScheme, List<Integer> storageLevels) {
            this.tileUrlProvider = tileUrlProvider;
            this.tilingScheme = tilingScheme;
            this.storageLevels = storageLevels;
        }
    }

    public static final class Cache {
        public final String path;
        public final long diskSize;

        public Cache(String path, long diskSize) {
            this.path = path;
            this.diskSize = diskSize;
        }
    }

    public final String name;
    public final Provider provider;
    public final Cache cache;

    public RasterDataSourceConfiguration(String name, Provider provider, Cache cache) {
        this.name = name;
        this.provider = provider;
        this.cache = cache;
    }
}
