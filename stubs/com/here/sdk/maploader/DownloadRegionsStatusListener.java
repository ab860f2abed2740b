// Stand-in for the HERE SDK: progress of a region download.
package com.here.sdk.maploader;

import java.util.List;

public interface DownloadRegionsStatusListener {
    void onDownloadRegionsComplete(MapLoaderError mapLoaderError, List<RegionId> regions);
    void onProgress(RegionId region, int percentage);
    void onPause(MapLoaderError mapLoaderError);
    void onResume();
}
