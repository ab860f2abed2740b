package trucker.feature.guidance.alert.presentation

import trucker.library.text.system.ResourceStringFormat

/** The banner's titles (string resources), read through [ResourceStringFormat]. */
object AlertStrings {
    val ArrivingAtWaypointTitle = R.string.waypoint_type_via // no string of its own in res yet
    val UserReportCreatedAlertTitle = R.string.guidance_alert_user_report_created
}

operator fun ResourceStringFormat.invoke(id: Int): String = getString(id)
