// Stand-in for the HERE SDK: a truck restriction ahead.
package com.here.sdk.navigation;

import com.here.sdk.core.IntegerRange;
import com.here.sdk.transport.HazardousMaterial;
import com.here.sdk.transport.TruckRoadType;
import com.here.sdk.transport.TunnelCategory;
import java.util.ArrayList;
import java.util.List;

public final class TruckRestrictionWarning {
    public double distanceInMeters;
    public DistanceType distanceType;
    public WeightRestriction weightRestriction;
    public DimensionRestriction dimensionRestriction;
    public IntegerRange trailerCount;
    public IntegerRange axleCount;
    public TruckRoadType truckRoadType;
    public List<HazardousMaterial> hazardousMaterials = new ArrayList<>();
    public TunnelCategory tunnelCategory;
}
