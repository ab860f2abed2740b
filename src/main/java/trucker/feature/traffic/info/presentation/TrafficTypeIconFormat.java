/*
 * Picks the drawable resource id for an incident's type, returning a raw int rather than a Text
 * like the label formats.
 */
package trucker.feature.traffic.info.presentation;

import com.truckersreport.hammer.R;
import trucker.common.maps.model.MapContent;

/**
 * Holds no state: the icon of the incident's type; construction, other and unknown share the
 * roadworks icon.
 */
public final class TrafficTypeIconFormat {

    public int invoke(MapContent.TrafficInfoModel item) {
        // CONSTRUCTION has no case of its own and reaches the default, so giving it a case would
        // move it off the shared icon; a null type throws NullPointerException.
        switch (item.getType()) {
            case ACCIDENT: return R.drawable.ic_traffic_accident_24px;
            case CONGESTION: return R.drawable.ic_traffic_congestion_24px;
            case DISABLED_VEHICLE: return R.drawable.ic_traffic_disabled_vehicle_24px;
            case MASS_TRANSIT: return R.drawable.ic_traffic_mass_transit_24px;
            case PLANNED_EVENT: return R.drawable.ic_traffic_planned_event_24px;
            case ROAD_HAZARD: return R.drawable.ic_traffic_road_hazard_24px;
            case WEATHER: return R.drawable.ic_traffic_weather_24px;
            case ROAD_CLOSURE: return R.drawable.ic_traffic_road_closure_24px;
            case LANE_RESTRICTION: return R.drawable.ic_traffic_lane_restriction_24px;
            default: return R.drawable.ic_traffic_roadworks_24px;
        }
    }
}
