package trucker.feature.report.presentation;

import com.truckersreport.hammer.R;

import trucker.common.report.model.ReportItems;
import trucker.common.report.model.RoutingQualityIssue;

/**
 * Holds no state and no methods; the view model only keeps a reference to it.
 */
public final class ReportItemIconFormat {
    /** The row icon of an issue on the routing-quality report screen; an unlisted issue gets the plain report icon. */
    public int format(RoutingQualityIssue issue) {
        // The listed issues carry no point; an issue of a picked point is matched without it.
        issue = issue.copy(issue.getId(), issue.getType(), issue.getEnabled(), null);
        if (issue.equals(ReportItems.TURN_NOT_ALLOWED)) return R.drawable.ic_no_turn;
        if (issue.equals(ReportItems.ENTRY_NOT_ALLOWED)) return R.drawable.ic_entry;
        if (issue.equals(ReportItems.WRONG_HEIGHT)) return R.drawable.ic_height;
        if (issue.equals(ReportItems.WRONG_DRIVING_DIRECTION)) return R.drawable.ic_wrong_direction;
        if (issue.equals(ReportItems.INCORRECT_JUNCTION)) return R.drawable.ic_junction;
        if (issue.equals(ReportItems.TRAFFIC)) return R.drawable.ic_traffic;
        if (issue.equals(ReportItems.ACCIDENT)) return R.drawable.ic_accident;
        if (issue.equals(ReportItems.DANGER)) return R.drawable.ic_danger;
        return R.drawable.ic_report;
    }
}
