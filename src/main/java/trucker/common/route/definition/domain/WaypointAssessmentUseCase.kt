/*
 * Turns the entries being defined and the latest location update into a WaypointAssessment. Both
 * observers combine the waypoint flow with a location flow and pass each pair to getResult.
 * Observe restarts the location flow whenever the activity resumes, while ObserveNoActivityCheck
 * keeps a single location subscription. getResult decides between Compliant and Incomplete and
 * attaches a restriction: no permission, location off, no fix, or a start far from the current
 * position.
 */
package trucker.common.route.definition.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.location.model.LocationUpdate
import trucker.common.route.definition.device.ActivityResumeControllerImpl
import trucker.common.route.definition.model.RouteCalculationRestriction
import trucker.common.route.definition.model.WaypointAssessment
import trucker.common.waypoint.domain.WaypointUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointEntry
import trucker.common.waypoint.model.WaypointOrigin
import trucker.library.activity.device.ActivityEvent
import trucker.library.activity.device.ActivityEvents
import trucker.library.architecture.domain.UseCase

/**
 * Whether the waypoints being defined make a route that can be calculated, and if not, why.
 */
abstract class WaypointAssessmentUseCase {

    class Observe(
        private val observeWaypoints: WaypointUseCase.Observe,
        private val observeLocation: LocationUpdateUseCase.Observe,
        private val observeActivityResume: ActivityResumeController,
        private val locationCloseToStart: RouteCalculationRestrictionUseCase.LocationCloseToStart,
    ) : UseCase<Unit, Flow<WaypointAssessment>> {
        override fun invoke(input: Unit): Flow<WaypointAssessment> {
            // Resume events come from the resume controller's activity events channel. onStart
            // below emits once, so location is observed before any resume event arrives.
            // flatMapLatest cancels the previous location subscription on each resume.
            val activityEvents = ((observeActivityResume as ActivityResumeControllerImpl).activityEventsSource as ActivityEvents).eventsChannel
            // Location is re-observed each time the activity resumes
            val locations = activityEvents.filterIsInstance<ActivityEvent.ActivityResume>()
                .map { }
                .onStart { emit(Unit) }
                .flatMapLatest { observeLocation(Unit) }
            // combine emits only after both flows have emitted once. After that it emits on every
            // change of either flow, reusing the latest value of the other.
            return combine(observeWaypoints(), locations) { waypoints, location -> getResult(waypoints, location, locationCloseToStart) }
        }
    }

    class ObserveNoActivityCheck(
        private val observeWaypoints: WaypointUseCase.Observe,
        private val observeLocation: LocationUpdateUseCase.Observe,
        private val locationCloseToStart: RouteCalculationRestrictionUseCase.LocationCloseToStart,
    ) : UseCase<Unit, Flow<WaypointAssessment>> {
        /**
         * Does the same combination, with one location subscription for the whole life of the
         * flow.
         */
        override fun invoke(input: Unit): Flow<WaypointAssessment> =
            combine(observeWaypoints(), observeLocation(Unit)) { waypoints, location -> getResult(waypoints, location, locationCloseToStart) }
    }

    companion object {
        /**
         * Maps the location state to the restriction attached to an incomplete assessment. Entries
         * are passed through untouched; Available, Retrieving and no update give NONE.
         */
        @JvmStatic
        fun incomplete(list: List<WaypointEntry>, locationUpdate: LocationUpdate?) = WaypointAssessment.Incomplete(
            when (locationUpdate) {
                LocationUpdate.NoPermission -> RouteCalculationRestriction.NO_PERMISSION
                LocationUpdate.ServicesOff -> RouteCalculationRestriction.LOCATION_OFF
                LocationUpdate.NoFix -> RouteCalculationRestriction.NO_FIX
                else -> RouteCalculationRestriction.NONE
            },
            list,
        )

        @JvmStatic
        fun getResult(
            entries: List<WaypointEntry>,
            location: LocationUpdate?,
            locationCloseToStart: RouteCalculationRestrictionUseCase.LocationCloseToStart,
        ): WaypointAssessment {
            // valids keeps the entry order and drops invalid entries. reals are the valid entries
            // that are not the current location.
            val valids = entries.filterIsInstance<WaypointEntry.Valid>()
            val reals = valids.filterIsInstance<WaypointEntry.Valid.Real>()
            // At least two valid entries are needed. [Valid, Invalid, Valid] passes, [Valid,
            // Invalid] does not. Null location forces NONE, so too few points is reported even
            // when location is off.
            if (valids.size < 2) return incomplete(entries, null)
            // With a fix, every CurrentLocation entry resolves to the fix's coordinate and invalid
            // entries are left out of the waypoints. The assessment still carries all entries.
            if (location is LocationUpdate.Available) {
                val value = location.value
                val waypoints = valids.mapTo(ArrayList()) { entry ->
                    when (entry) {
                        WaypointEntry.Valid.CurrentLocation -> Waypoint(null, value.coordinate, WaypointOrigin.CURRENT_LOCATION, null)
                        is WaypointEntry.Valid.Real -> entry.waypoint
                    }
                }
                // Only the first valid entry is checked. A Real start that LocationCloseToStart
                // rejects gives FAR_FROM_START, and the result stays Compliant. Example: [Real A
                // far away, Invalid, Real B] gives Compliant FAR_FROM_START with waypoints [A, B].
                val restriction = when (val first = valids.first()) {
                    WaypointEntry.Valid.CurrentLocation -> RouteCalculationRestriction.NONE
                    is WaypointEntry.Valid.Real ->
                        if (locationCloseToStart(value.coordinate, first.waypoint.coordinate)) RouteCalculationRestriction.NONE
                        else RouteCalculationRestriction.FAR_FROM_START
                }
                return WaypointAssessment.Compliant(restriction, entries, waypoints)
            }
            // This holds only when no valid entry is the current location. Without a fix, such a
            // route is still complete.
            if (reals.size == valids.size) {
                return WaypointAssessment.Compliant(RouteCalculationRestriction.NONE, entries, reals.mapTo(ArrayList()) { it.waypoint })
            }
            // Reached when a CurrentLocation entry exists and the location is not Available.
            // Example: [CurrentLocation, Real B] with NoFix gives Incomplete NO_FIX, while
            // Retrieving gives Incomplete NONE.
            return incomplete(entries, location)
        }
    }
}
