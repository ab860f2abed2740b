// Stand-in for the HERE SDK: a danger zone ahead.
package com.here.sdk.navigation;

public final class DangerZoneWarning {
    public double distanceInMeters;
    public DistanceType distanceType;
}
