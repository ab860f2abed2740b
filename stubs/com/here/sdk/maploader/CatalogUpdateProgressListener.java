// Stand-in for the HERE SDK: progress of a catalog update.
package com.here.sdk.maploader;

public interface CatalogUpdateProgressListener {
    void onProgress(RegionId region, int percentage);
    void onPause(MapLoaderError mapLoaderError);
    void onResume();
    void onComplete(MapLoaderError mapLoaderError);
}
