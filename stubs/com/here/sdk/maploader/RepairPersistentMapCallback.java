// Stand-in for the HERE SDK: result of repairing stored map data.
package com.here.sdk.maploader;

public interface RepairPersistentMapCallback {
    void onCompleted(PersistentMapStatus status);
}
