/*
 * Defines the analytic events for the cheapest-fuel screen: opening it and its card, per-stop add
 * and detail actions, and the recommended and all filters.
 */
package trucker.feature.route.cheapest.fuel.model

import trucker.common.analytic.model.AnalyticEvent

interface CheapestFuelEvent : AnalyticEvent {
    data object Open : CheapestFuelEvent

    data object CardOpen : CheapestFuelEvent

    data class AddStop(val poiId: String) : CheapestFuelEvent

    data class Detail(val poiId: String) : CheapestFuelEvent

    data object Recommended : CheapestFuelEvent

    data object All : CheapestFuelEvent
}
