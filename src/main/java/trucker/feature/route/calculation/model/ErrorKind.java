/*
 * Route calculation error kinds, each mapped to the string resource that describes it.
 * getErrorDescription switches on the constant's ordinal, so the order of the constants and the
 * order of the cases must stay aligned.
 */
package trucker.feature.route.calculation.model;

import trucker.library.error.Errors;
import com.truckersreport.hammer.R;

public enum ErrorKind {
    ROUTE_DISCONNECTED,
    ROUTE_VIOLATES_OPTIONS,
    END_POINT_UNREACHABLE,
    INSUFFICIENT_MAP_DATA,
    COMMUNICATION_ISSUE,
    NO_CONNECTIVITY,
    NETWORK_COMMUNICATION,
    LICENSE_ISSUE,
    OTHER;

    public final int getErrorDescription() {
        // For example, NO_CONNECTIVITY has ordinal 5 and maps to
        // route_calculation_error_no_connectivity. Inserting a constant before it would shift
        // every later mapping.
        switch (ordinal()) {
            case 0:
                return R.string.route_calculation_error_route_disconnected;
            case 1:
                return R.string.route_calculation_error_route_violations;
            case 2:
                return R.string.route_calculation_error_end_point;
            case 3:
                return R.string.route_calculation_error_insufficient_map_data;
            case 4:
                return R.string.route_calculation_error_communication_issue;
            case 5:
                return R.string.route_calculation_error_no_connectivity;
            case 6:
                return R.string.route_calculation_error_network_communication;
            case 7:
                return R.string.route_calculation_error_license_issue;
            case 8:
                return R.string.route_calculation_error_other;
            // This branch is unreachable for the nine constants. If it were ever reached,
            // Errors.noWhenBranch is called and 0 is returned as the resource id.
            default:
                Errors.noWhenBranch();
                return 0;
        }
    }
}
