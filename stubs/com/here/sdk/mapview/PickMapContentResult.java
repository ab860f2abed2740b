// Stand-in for the HERE SDK: map content (traffic incidents, vehicle restrictions) found by a
// pick. The stand-in's map has no such content, so picks answer empty lists.
package com.here.sdk.mapview;

import com.here.sdk.core.LocalizedText;
import com.here.sdk.traffic.TrafficIncidentImpact;
import com.here.sdk.traffic.TrafficIncidentType;
import com.here.sdk.transport.VehicleRestriction;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PickMapContentResult {
    public static final class TrafficIncidentResult extends PickMapContentResult {
        public String originalId;
        public TrafficIncidentImpact impact;
        public TrafficIncidentType type;
        public LocalizedText description;
        public Date startTime;
        public Date endTime;

        public TrafficIncidentResult() {}
    }

    public static final class VehicleRestrictionResult extends PickMapContentResult {
        public VehicleRestriction vehicleRestriction;

        public VehicleRestrictionResult(VehicleRestriction vehicleRestriction) { this.vehicleRestriction = vehicleRestriction; }
    }

    public final List<TrafficIncidentResult> trafficIncidents = new ArrayList<>();
    public final List<VehicleRestrictionResult> vehicleRestrictions = new ArrayList<>();

    PickMapContentResult() {}
}
