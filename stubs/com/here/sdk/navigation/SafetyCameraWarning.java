// Stand-in for the HERE SDK: a safety camera ahead.
package com.here.sdk.navigation;

public final class SafetyCameraWarning {
    public SafetyCameraType type;
    public double distanceToCameraInMeters;
    public double speedLimitInMetersPerSecond;
    public DistanceType distanceType;
}
