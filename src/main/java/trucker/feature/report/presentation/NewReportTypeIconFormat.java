package trucker.feature.report.presentation;

import com.truckersreport.hammer.R;

import trucker.common.report.model.NewReportTypes;
import trucker.common.report.model.RoutingQualityIssue;

/**
 * Holds no state and no methods, so every instance behaves the same.
 */
public final class NewReportTypeIconFormat {
    /** The row icon of a report type on the new-report screen; an unlisted type gets the plain report icon. */
    public int format(RoutingQualityIssue.Type type) {
        if (NewReportTypes.INCIDENT_ON_ROAD.equals(type)) return R.drawable.ic_incident;
        if (NewReportTypes.MAP_OR_ROUTING_ISSUE.equals(type)) return R.drawable.ic_directions;
        if (NewReportTypes.ADD_NEW_PLACE.equals(type)) return R.drawable.ic_place;
        return R.drawable.ic_report;
    }
}
