/*
 * Either no error report, or an error report with its date, key and a flag for offering a restart.
 */
package trucker.feature.route.calculation.model

sealed interface RouteReportProgress {
    data object None : RouteReportProgress

    data class Error(val date: String, val firebaseKey: String, val showRestart: Boolean) : RouteReportProgress
}
