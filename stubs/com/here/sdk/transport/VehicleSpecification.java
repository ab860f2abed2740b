// Stand-in for the HERE SDK: vehicle dimensions and load.
package com.here.sdk.transport;

import java.util.ArrayList;
import java.util.List;

public final class VehicleSpecification {
    public Integer heightInCentimeters;
    public Integer lengthInCentimeters;
    public Integer widthInCentimeters;
    public Integer grossWeightInKilograms;
    public Integer weightPerAxleInKilograms;
    public Integer trailerCount;
    public TruckCategory truckCategory;
    public List<HazardousMaterial> hazardousMaterials = new ArrayList<>();
}
