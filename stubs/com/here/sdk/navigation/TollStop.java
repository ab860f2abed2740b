// Stand-in for the HERE SDK: a toll stop ahead.
package com.here.sdk.navigation;

public final class TollStop {
    public double distanceToTollStopInMeters;
    public DistanceType distanceType;
}
