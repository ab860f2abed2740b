// Stand-in for the HERE SDK: a restriction on the map for vehicles.
package com.here.sdk.transport;

import com.here.sdk.core.IntegerRange;

public final class VehicleRestriction {
    public SpecificRestriction restriction;
    public HazardousMaterialRestriction hazmatRestriction;
    public String timeRestriction;
    public String weather;
    public TruckCategory truckCategory;
    public IntegerRange trailerCount;
    public IntegerRange axleCount;
    public IntegerRange axleCountInGroup;
}
