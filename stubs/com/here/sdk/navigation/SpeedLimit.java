// Stand-in for the HERE SDK: the speed limit where the vehicle is (null when the route has none).
package com.here.sdk.navigation;

public final class SpeedLimit {
    public final Double speedLimitInMetersPerSecond;
    SpeedLimit(Double speedLimitInMetersPerSecond) { this.speedLimitInMetersPerSecond = speedLimitInMetersPerSecond; }
    public Double effectiveSpeedLimitInMetersPerSecond() { return speedLimitInMetersPerSecond; }
}
