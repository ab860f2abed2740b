// Stand-in for the HERE SDK: a railway crossing ahead.
package com.here.sdk.navigation;

public final class RailwayCrossingWarning {
    public RailwayCrossingType type;
    public double distanceToRailwayCrossingInMeters;
    public DistanceType distanceType;
}
