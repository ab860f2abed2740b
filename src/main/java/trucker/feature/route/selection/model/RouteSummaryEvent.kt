/*
 * Defines route summary analytic events as a sealed interface extending AnalyticEvent. The objects
 * carry no data, while the data classes carry string identifiers.
 */
package trucker.feature.route.selection.model

import trucker.common.analytic.model.AnalyticEvent

sealed interface RouteSummaryEvent : AnalyticEvent {

    data object Open: RouteSummaryEvent

    data object DetailPrevious: RouteSummaryEvent

    data object DetailNext: RouteSummaryEvent

    /**
     * Carries two string identifiers: the selected point of interest and the summary item it was
     * chosen from.
     */
    data class SelectPoi(val selectedPoiId: String, val itemOverviewId: String): RouteSummaryEvent

    data class AddStop(val poiId: String): RouteSummaryEvent

    data class OpenRestrictions(val itemId: String) : RouteSummaryEvent

    data object OpenWeighStation: RouteSummaryEvent

    data object OpenSteepElevation: RouteSummaryEvent

    data object OpenTruckStop: RouteSummaryEvent

}
