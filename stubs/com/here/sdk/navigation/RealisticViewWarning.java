// Stand-in for the HERE SDK: a junction view ahead.
package com.here.sdk.navigation;

public final class RealisticViewWarning {
    public double distanceToRealisticViewInMeters;
    public DistanceType distanceType;
    public RealisticViewVectorImage realisticViewVectorImage;
}
