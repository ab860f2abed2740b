package trucker.feature.report.management.presentation;

import com.truckersreport.hammer.R;

/**
 * Final and has no members, so it carries no state and cannot be extended.
 */
public final class ReportReasonTextFormat {
    /** The label of a report's reason (the id of the issue it was reported for); an unknown reason reads as "other". */
    public int invoke(String reason) {
        switch (reason) {
            case "turn-not-allowed": return R.string.route_report_turn_not_allowed;
            case "entry-not-allowed": return R.string.route_report_entry_not_allowed;
            case "wrong-height": return R.string.route_report_wrong_height;
            case "wrong-driving-direction": return R.string.route_report_wrong_driving_direction;
            case "incorrect-junction": return R.string.route_report_incorrect_junction;
            case "traffic": return R.string.route_report_traffic;
            case "accident": return R.string.route_report_accident;
            case "police": return R.string.route_report_police;
            case "danger": return R.string.route_report_danger;
            default: return R.string.route_report_other;
        }
    }
}
