// Stand-in for the HERE SDK: lists the regions of the stand-in's catalog (RegionCatalog), fetched while a network is
// connected and kept for listing without one (before the first fetch, no network is a network error),
// "downloads" regions by recording them as installed (a region with sub-regions installs them
// all) after checking for a connected network and free space in the app's files folder, reporting
// progress, and deletes them.
package com.here.sdk.maploader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.here.sdk.core.engine.SDKNativeEngine;
import com.here.sdk.core.threading.TaskHandle;
import java.util.ArrayList;
import java.util.List;

public final class MapDownloader {
    public interface ConstructionCallback {
        void onMapDownloaderConstructedCompleted(MapDownloader mapDownloader);
    }

    private final SDKNativeEngine engine;
    private List<Region> fetched;

    private MapDownloader(SDKNativeEngine engine) { this.engine = engine; }

    /** The stand-in builds the downloader at once and calls back before returning. */
    public static void fromEngineAsync(SDKNativeEngine engine, ConstructionCallback callback) {
        callback.onMapDownloaderConstructedCompleted(new MapDownloader(engine));
    }

    public PersistentMapStatus getInitialPersistentMapStatus() { return RegionCatalog.status; }

    public void repairPersistentMap(RepairPersistentMapCallback callback) {
        RegionCatalog.status = PersistentMapStatus.OK;
        callback.onCompleted(RegionCatalog.status);
    }

    /** The regions last fetched: without a network the list answers from them, and fails before any fetch. */
    public TaskHandle getDownloadableRegions(DownloadableRegionsCallback callback) {
        NetworkInfo network = ((ConnectivityManager) engine.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network != null && network.isConnected()) fetched = new ArrayList<>(RegionCatalog.REGIONS);
        if (fetched == null) {
            callback.onCompleted(MapLoaderError.NETWORK_CONNECTION_ERROR, null);
            return new TaskHandle();
        }
        callback.onCompleted(null, new ArrayList<>(fetched));
        return new TaskHandle();
    }

    public List<InstalledRegion> getInstalledRegions() { return new ArrayList<>(RegionCatalog.INSTALLED.values()); }

    public TaskHandle downloadRegions(List<RegionId> regions, DownloadRegionsStatusListener listener) {
        long needed = 0;
        for (RegionId id : regions) {
            Region r = RegionCatalog.find(id);
            if (r == null) {
                listener.onDownloadRegionsComplete(MapLoaderError.INVALID_ARGUMENT, null);
                return new TaskHandle();
            }
            if (!RegionCatalog.INSTALLED.containsKey(id)) needed += r.sizeOnDiskInBytes;
        }
        NetworkInfo network = ((ConnectivityManager) engine.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            listener.onDownloadRegionsComplete(MapLoaderError.NETWORK_CONNECTION_ERROR, null);
            return new TaskHandle();
        }
        if (needed > engine.getContext().getFilesDir().getUsableSpace()) {
            listener.onDownloadRegionsComplete(MapLoaderError.NOT_ENOUGH_SPACE, null);
            return new TaskHandle();
        }
        for (RegionId id : regions) {
            Region r = RegionCatalog.find(id);
            for (int percent = 0; percent <= 100; percent += 25) listener.onProgress(id, percent);
            install(r, RegionCatalog.parentOf(id));
            for (Region child : r.childRegions) install(child, r.regionId);
        }
        listener.onDownloadRegionsComplete(null, new ArrayList<>(regions));
        return new TaskHandle();
    }

    private static void install(Region r, RegionId parent) {
        RegionCatalog.INSTALLED.put(r.regionId, new InstalledRegion(r.regionId, parent, r.sizeOnDiskInBytes,
                InstalledRegionStatus.INSTALLED, RegionCatalog.latestVersion()));
    }

    public void deleteRegions(List<RegionId> regions, DeletedRegionsCallback callback) {
        for (RegionId id : regions) {
            if (!RegionCatalog.INSTALLED.containsKey(id)) {
                callback.onCompleted(MapLoaderError.NOT_FOUND, null);
                return;
            }
        }
        List<RegionId> deleted = new ArrayList<>();
        for (RegionId id : regions) {
            RegionCatalog.INSTALLED.remove(id);
            deleted.add(id);
            RegionCatalog.INSTALLED.values().removeIf(r -> {
                boolean child = id.equals(r.parentRegionId);
                if (child) deleted.add(r.regionId);
                return child;
            });
        }
        callback.onCompleted(null, deleted);
    }
}
