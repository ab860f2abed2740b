/*
 * Maps a traffic impact to a string resource for display.
 */
package trucker.feature.traffic.info.presentation;

import com.truckersreport.hammer.R;
import java.util.Collections;
import trucker.common.maps.model.TrafficImpact;
import trucker.library.text.model.Text;

/**
 * Holds no state: the impact's label, UNDEFINED shown as unknown.
 */
public final class TrafficImpactFormat {

    public Text.Resource invoke(TrafficImpact impact) {
        int resId;
        // A null impact throws NullPointerException here; every value without a case, not only
        // UNDEFINED, falls to the default.
        switch (impact) {
            case LOW: resId = R.string.truck_incident_impact_low; break;
            case MINOR: resId = R.string.truck_incident_impact_minor; break;
            case MAJOR: resId = R.string.truck_incident_impact_major; break;
            case CRITICAL: resId = R.string.truck_incident_impact_critical; break;
            default: resId = R.string.truck_incident_impact_unknown; break;
        }
        // The empty list means the resource is used without format arguments.
        return new Text.Resource(resId, Collections.emptyList());
    }
}
