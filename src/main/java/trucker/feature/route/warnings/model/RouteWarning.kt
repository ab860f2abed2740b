package trucker.feature.route.warnings.model

import androidx.annotation.StringRes
import com.truckersreport.hammer.R

/** The warnings guidance can give along a route; each can be switched on or off, under its label. */
enum class RouteWarning(@StringRes val label: Int) {
    SCHOOL_ZONE(R.string.warning_school_zone),
    SAFETY_CAMERA(R.string.warning_speed_camera),
    ENVIRONMENTAL_ZONE(R.string.warning_environmental_zone),
    DANGER_ZONE(R.string.warning_danger_zone),
    TRUCK_RESTRICTION(R.string.truck_restriction_general),
    TOLL(R.string.warning_toll),
    BORDER(R.string.warning_border),
    RAILWAY_CROSSING(R.string.warning_railway),
}
