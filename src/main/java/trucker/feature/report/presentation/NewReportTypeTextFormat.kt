/*
 * Maps a routing issue type to the string resource for its label, so the view model can turn issue
 * types into display text.
 */
package trucker.feature.report.presentation

import com.truckersreport.hammer.R

import trucker.common.report.model.NewReportTypes
import trucker.common.report.model.RoutingQualityIssue

class NewReportTypeTextFormat {

    /**
     * The nullable result is never null: null and every unlisted type fall back to the "other"
     * label.
     */
    fun format(type: RoutingQualityIssue.Type?): Int? {
        return when (type) {
            NewReportTypes.INCIDENT_ON_ROAD -> R.string.route_report_incident_on_the_road
            NewReportTypes.MAP_OR_ROUTING_ISSUE -> R.string.route_report_map_or_routing_issue
            NewReportTypes.ADD_NEW_PLACE -> R.string.route_report_add_new_place
            else -> R.string.route_report_other
        }
    }
}
