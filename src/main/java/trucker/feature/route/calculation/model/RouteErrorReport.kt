/*
 * Pairs the date of a route error report with the Firebase key that identifies it.
 */
package trucker.feature.route.calculation.model

data class RouteErrorReport(
    val date: String,
    val firebaseKey: String
)
