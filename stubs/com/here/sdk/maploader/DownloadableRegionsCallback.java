// Stand-in for the HERE SDK: result of listing downloadable regions.
package com.here.sdk.maploader;

import java.util.List;

public interface DownloadableRegionsCallback {
    void onCompleted(MapLoaderError mapLoaderError, List<Region> regions);
}
