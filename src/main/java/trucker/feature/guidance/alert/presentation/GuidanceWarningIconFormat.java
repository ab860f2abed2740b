package trucker.feature.guidance.alert.presentation;

import trucker.feature.route.warnings.model.RouteWarning;

/**
 * The icon of a route warning row, by the warning's kind.
 */
public final class GuidanceWarningIconFormat {
    public final int format(RouteWarning kind) {
        switch (kind) {
            case SAFETY_CAMERA: return R.drawable.ic_speed_camera;
            case TOLL: return R.drawable.ic_toll_road;
            case TRUCK_RESTRICTION: return R.drawable.ic_truck_restricted_road;
            default: return R.drawable.ic_red_warning_16_px;
        }
    }
}
