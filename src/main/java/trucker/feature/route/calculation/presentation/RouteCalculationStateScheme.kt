package trucker.feature.route.calculation.presentation

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

/**
 * What the route calculation screen shows of RouteCalculationViewModel's states: the checking
 * stage, the found route with what it could not avoid (at most three lines), or the error.
 */
sealed interface RouteCalculationStateScheme {
    data class Calculating(@StringRes val title: Int, @StringRes val description: Int) : RouteCalculationStateScheme

    data class Failed(val truckRestrictions: List<TruckRestriction>, @StringRes val selectRoute: Int) : RouteCalculationStateScheme

    data class Error(@StringRes val description: Int, val hasRecalculationButton: Boolean) : RouteCalculationStateScheme

    data class TruckRestriction(val name: String, @ColorRes val color: Int)
}
