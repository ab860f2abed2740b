// Stand-in for the HERE SDK: a school zone ahead.
package com.here.sdk.navigation;

public final class SchoolZoneWarning {
    public double distanceToSchoolZoneInMeters;
    public double speedLimitInMetersPerSecond;
    public DistanceType distanceType;
}
