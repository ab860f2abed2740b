/*
 * Drives the skip-waypoint panel by combining the alert stream with the list of initial waypoints;
 * combine emits once both flows have emitted, then again whenever either one does. The panel
 * appears only for ApproachingWaypoint alerts. The alert's waypoint is matched by coordinate
 * against the initial waypoints to choose its name, its number and whether it is the last one.
 * skip and ignore take the WaypointItem held in the state and forward it to the itinerary skip use
 * case and the approaching-waypoint ignore use case.
 */
package trucker.feature.guidance.alert.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

import trucker.common.itinerary.domain.ItineraryPointUseCase.RemainItinerary
import trucker.common.itinerary.domain.ItineraryUseCase.SkipItem
import trucker.common.route.model.ItineraryItem.WaypointItem
import trucker.common.waypoint.domain.InitialWaypointsUseCase.Observe as InitialWaypointsObserve
import trucker.common.waypoint.presentation.WaypointAddressStateFormat
import trucker.feature.guidance.alert.domain.ApproachingWaypointUseCase.Ignore
import trucker.feature.guidance.alert.domain.GuidanceAlertUseCase.Observe
import trucker.feature.guidance.alert.model.GuidanceAlert
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class GuidanceSkipWaypointViewModel(
    private val observeAlerts: Observe,
    private val remainItinerary: RemainItinerary,
    private val ignoreApproachingWaypoint: Ignore,
    private val skipWaypoint: SkipItem,
    private val waypointAddressFormat: WaypointAddressStateFormat,
    private val observeInitialWaypoints: InitialWaypointsObserve
) :
    StreamingViewModel<GuidanceSkipWaypointViewModel.State>() {
    data class State(
        val panelVisible: Boolean,
        val waypointItem: WaypointItem?,
        val waypointName: String?,
        val waypointNumber: String?,
        val lastWaypoint: Boolean
    ) : ViewModelState

    override fun createStates(): Flow<State> {
        val alerts = observeAlerts()
        val initialWaypoints = observeInitialWaypoints()

        return combine(
            alerts, initialWaypoints
        ) { alert, initialWaypoints ->
            val panelVisible = alert is GuidanceAlert.ApproachingWaypoint
            // Kotlin carries the `is` check through the local val, so alert is treated as
            // ApproachingWaypoint inside this branch.
            if (panelVisible) {
                // Matching uses exact coordinate equality, and the first initial waypoint with
                // that coordinate wins; a null list gives no match.
                val waypoint =
                    initialWaypoints?.find { it.coordinate == alert.waypointItem.value.coordinate }

                // The number is shown only for a matched waypoint. lastWaypoint compares against
                // the last initial waypoint's coordinate, which is null when the list is null or
                // empty.
                State(
                    panelVisible = true,
                    waypointItem = alert.waypointItem,
                    waypointName = waypoint?.name ?: alert.waypointItem.value.run {
                        // Without a matching initial waypoint, the waypoint's address is shown.
                        val context =
                            waypointAddressFormat.format(this)
                        // The address's first line, e.g. "12 Main St".
                        return@run context.primary
                    },
                    waypointNumber = waypoint?.let { alert.waypointItem.orderNumber.toString() },
                    lastWaypoint = alert.waypointItem.value.coordinate == initialWaypoints?.lastOrNull()?.coordinate
                )
            } else {
                // Every waypoint field is cleared here, so a waypoint from an earlier alert does
                // not linger once the alert changes.
                State(
                    panelVisible = panelVisible,
                    waypointItem = null,
                    waypointName = null,
                    waypointNumber = null,
                    lastWaypoint = false
                )
            }
        }
    }

    /** Skip: the waypoint leaves the route. */
    fun skip(item: WaypointItem) = skipWaypoint(item.value)

    /** Keep: the banner closes and stays closed for this waypoint. */
    fun ignore(item: WaypointItem) = ignoreApproachingWaypoint(item)
}
