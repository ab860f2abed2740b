// Stand-in for the HERE SDK: result of deleting regions.
package com.here.sdk.maploader;

import java.util.List;

public interface DeletedRegionsCallback {
    void onCompleted(MapLoaderError mapLoaderError, List<RegionId> deletedRegions);
}
