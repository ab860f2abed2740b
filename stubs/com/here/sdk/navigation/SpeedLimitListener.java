// Stand-in for the HERE SDK: speed limit of the current road.
package com.here.sdk.navigation;

public interface SpeedLimitListener {
    void onSpeedLimitUpdated(SpeedLimit speedLimit);
}
