// Stand-in for the HERE SDK: receiver of camera changes.
package com.here.sdk.mapview;

public interface MapCameraListener {
    void onMapCameraUpdated(MapCamera.State state);
}
