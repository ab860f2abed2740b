// Stand-in for the HERE SDK: finds installed regions whose catalog version is older than the
// stand-in catalog's and updates them with progress callbacks. Regions installed by the
// stand-in's MapDownloader are at the latest version, so there is usually nothing to update.
package com.here.sdk.maploader;

import com.here.sdk.core.engine.SDKNativeEngine;
import com.here.sdk.core.threading.TaskHandle;
import java.util.ArrayList;
import java.util.List;

public final class MapUpdater {
    public interface ConstructionCallback {
        void onMapUpdaterConstructed(MapUpdater mapUpdater);
    }

    private MapUpdater() {}

    /** The stand-in builds the updater at once and calls back before returning. */
    public static void fromEngineAsync(SDKNativeEngine engine, ConstructionCallback callback) {
        callback.onMapUpdaterConstructed(new MapUpdater());
    }

    public TaskHandle retrieveCatalogsUpdateInfo(CatalogsUpdateInfoCallback callback) {
        List<CatalogUpdateInfo> updates = new ArrayList<>();
        int oldest = RegionCatalog.LATEST_VERSION;
        for (InstalledRegion r : RegionCatalog.INSTALLED.values()) oldest = Math.min(oldest, r.catalogVersion);
        if (oldest < RegionCatalog.LATEST_VERSION) updates.add(new CatalogUpdateInfo(RegionCatalog.CATALOG, oldest, RegionCatalog.LATEST_VERSION));
        callback.onCompleted(null, updates);
        return new TaskHandle();
    }

    public CatalogUpdateTask updateCatalog(CatalogUpdateInfo info, CatalogUpdateProgressListener listener) {
        if (info == null || !RegionCatalog.CATALOG.equals(info.catalogName)) {
            listener.onComplete(MapLoaderError.INVALID_ARGUMENT);
            return new CatalogUpdateTask();
        }
        for (InstalledRegion r : RegionCatalog.INSTALLED.values()) {
            if (r.catalogVersion >= info.latestVersion) continue;
            for (int percent = 0; percent <= 100; percent += 50) listener.onProgress(r.regionId, percent);
            r.catalogVersion = info.latestVersion;
        }
        listener.onComplete(null);
        return new CatalogUpdateTask();
    }
}
