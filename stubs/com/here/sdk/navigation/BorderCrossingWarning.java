// Stand-in for the HERE SDK: a border ahead.
package com.here.sdk.navigation;

public final class BorderCrossingWarning {
    public BorderCrossingType type;
    public double distanceToBorderCrossingInMeters;
    public DistanceType distanceType;
    public AdministrativeRules administrativeRules = new AdministrativeRules();
}
