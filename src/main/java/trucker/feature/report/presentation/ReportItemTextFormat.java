/*
 * Maps a routing-quality issue to the string resource id of its row label. The issue is first
 * copied with its point cleared, then compared by equals against the fixed ReportItems entries in
 * order, and the first match gives the label. Both OTHER and any issue that matches no entry get
 * the same other label, so the result is never null.
 */
package trucker.feature.report.presentation;

import com.truckersreport.hammer.R;

import trucker.common.report.model.ReportItems;
import trucker.common.report.model.RoutingQualityIssue;

public final class ReportItemTextFormat {
    public Integer format(RoutingQualityIssue issue) {
        // The listed issues carry no point; an issue of a picked point is matched without it.
        issue = issue.copy(issue.getId(), issue.getType(), issue.getEnabled(), null);
        // Exactly one branch of the chain below sets this, and the final else keeps it assigned on
        // every path, which the compiler requires before the return.
        int labelId;
        if (issue.equals(ReportItems.TURN_NOT_ALLOWED))
            labelId = R.string.route_report_turn_not_allowed;
        else if (issue.equals(ReportItems.ENTRY_NOT_ALLOWED))
            labelId = R.string.route_report_entry_not_allowed;
        else if (issue.equals(ReportItems.WRONG_HEIGHT))
            labelId = R.string.route_report_wrong_height;
        else if (issue.equals(ReportItems.WRONG_DRIVING_DIRECTION))
            labelId = R.string.route_report_wrong_driving_direction;
        else if (issue.equals(ReportItems.INCORRECT_JUNCTION))
            labelId = R.string.route_report_incorrect_junction;
        else if (issue.equals(ReportItems.OTHER))
            labelId = R.string.route_report_other;
        else if (issue.equals(ReportItems.TRAFFIC))
            labelId = R.string.route_report_traffic;
        else if (issue.equals(ReportItems.ACCIDENT))
            labelId = R.string.route_report_accident;
        else if (issue.equals(ReportItems.POLICE))
            labelId = R.string.route_report_police;
        else if (issue.equals(ReportItems.DANGER))
            labelId = R.string.route_report_danger;
        else
            labelId = R.string.route_report_other;
        return labelId;
    }
}
