// Stand-in for the HERE SDK: result of checking catalogs for updates.
package com.here.sdk.maploader;

import java.util.List;

public interface CatalogsUpdateInfoCallback {
    void onCompleted(MapLoaderError mapLoaderError, List<CatalogUpdateInfo> catalogList);
}
