/*
 * Maps an incident's type to a string resource label, taking the whole model but reading only its
 * type.
 */
package trucker.feature.traffic.info.presentation;

import com.truckersreport.hammer.R;
import java.util.Collections;
import trucker.common.maps.model.MapContent;
import trucker.library.text.model.Text;

/**
 * Holds no state: the label of the incident's type.
 */
public final class TrafficTypeFormat {

    public Text.Resource invoke(MapContent.TrafficInfoModel item) {
        int resId;
        // Each type TrafficInfoConverter produces, except UNKNOWN, has its own case, so UNKNOWN
        // and any value without a case get the unknown label; a null type throws
        // NullPointerException.
        switch (item.getType()) {
            case ACCIDENT: resId = R.string.truck_incident_type_accident; break;
            case CONGESTION: resId = R.string.truck_incident_type_congestion; break;
            case CONSTRUCTION: resId = R.string.truck_incident_type_construction; break;
            case DISABLED_VEHICLE: resId = R.string.truck_incident_type_disabled_vehicle; break;
            case MASS_TRANSIT: resId = R.string.truck_incident_type_mass_transit; break;
            case PLANNED_EVENT: resId = R.string.truck_incident_type_planned_event; break;
            case ROAD_HAZARD: resId = R.string.truck_incident_type_road_hazard; break;
            case WEATHER: resId = R.string.truck_incident_type_weather; break;
            case ROAD_CLOSURE: resId = R.string.truck_incident_type_road_closure; break;
            case LANE_RESTRICTION: resId = R.string.truck_incident_type_lane_restriction; break;
            case OTHER: resId = R.string.truck_incident_type_other; break;
            default: resId = R.string.truck_incident_type_unknown; break;
        }
        // No format arguments are passed, the same as TrafficImpactFormat, so the label has no
        // placeholders to fill.
        return new Text.Resource(resId, Collections.emptyList());
    }
}
