// Stand-in for the HERE SDK: finds installed regions whose catalog version is older than the
// stand-in catalog's and updates them with progress callbacks; an update needs a connected network.
// Regions are installed at the version published then, so they are older once a newer one is published.
package com.here.sdk.maploader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.here.sdk.core.engine.SDKNativeEngine;
import com.here.sdk.core.threading.TaskHandle;
import java.util.ArrayList;
import java.util.List;

public final class MapUpdater {
    public interface ConstructionCallback {
        void onMapUpdaterConstructed(MapUpdater mapUpdater);
    }

    private final SDKNativeEngine engine;

    private MapUpdater(SDKNativeEngine engine) { this.engine = engine; }

    /** The stand-in builds the updater at once and calls back before returning. */
    public static void fromEngineAsync(SDKNativeEngine engine, ConstructionCallback callback) {
        callback.onMapUpdaterConstructed(new MapUpdater(engine));
    }

    public TaskHandle retrieveCatalogsUpdateInfo(CatalogsUpdateInfoCallback callback) {
        List<CatalogUpdateInfo> updates = new ArrayList<>();
        int latest = RegionCatalog.latestVersion(), oldest = latest;
        for (InstalledRegion r : RegionCatalog.INSTALLED.values()) oldest = Math.min(oldest, r.catalogVersion);
        if (oldest < latest) updates.add(new CatalogUpdateInfo(RegionCatalog.CATALOG, oldest, latest));
        callback.onCompleted(null, updates);
        return new TaskHandle();
    }

    public CatalogUpdateTask updateCatalog(CatalogUpdateInfo info, CatalogUpdateProgressListener listener) {
        if (info == null || !RegionCatalog.CATALOG.equals(info.catalogName)) {
            listener.onComplete(MapLoaderError.INVALID_ARGUMENT);
            return new CatalogUpdateTask();
        }
        NetworkInfo network = ((ConnectivityManager) engine.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            listener.onComplete(MapLoaderError.NETWORK_CONNECTION_ERROR);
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
