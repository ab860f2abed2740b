/*
 * Adapts each value of an untyped upstream flow and passes it to a typed downstream collector. The
 * constructor's classId fixes one conversion for the whole life of the instance. Depending on the
 * branch, a value is replaced by a default when null, wrapped in a view-model State, reduced to a
 * derived value such as a size or a flag, or dropped unless it matches a type or is true. Casts to
 * T are unchecked because T is erased, so a classId that does not match the real T shows up only
 * where the downstream reads the value. A wrong upstream type fails here with a cast exception.
 */
package trucker.feature.route.settings.domain

import kotlinx.coroutines.flow.FlowCollector
import trucker.common.maps.model.Landmarks
import trucker.common.maps.model.RoadExitLabels
import trucker.common.maps.model.Terrain
import trucker.common.maps.model.TrafficFlow
import trucker.common.place.detail.model.PoiDetailStatus
import trucker.common.place.model.Query
import trucker.common.profile.model.Profile
import trucker.common.route.model.Routing.Avoid
import trucker.common.waypoint.model.WaypointEntry
import trucker.feature.map.settings.presentation.LandmarksViewModel
import trucker.feature.map.settings.presentation.RoadExitLabelsViewModel
import trucker.feature.map.settings.presentation.TerrainViewModel
import trucker.feature.map.settings.presentation.TrafficFlowViewModel
import trucker.feature.parking.availability.model.ParkingStatusUpdate
import trucker.feature.profile.presentation.DriversProfileViewModel
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.route.plan.model.RouteName
import trucker.feature.route.plan.presentation.RouteNameDefinitionViewModel
import trucker.feature.route.settings.model.RouteType
import trucker.feature.route.warnings.model.RouteWarning
import trucker.feature.speed.model.CurrentSpeed

/**
 * Maps or filters the values of several flows before passing them on to [collector];
 * [classId] selects the transformation.
 */
class AvoidFlowCollector<T>(
    private val collector: FlowCollector<T>,
    private val classId: Int,
) : FlowCollector<Any?> {
    /**
     * Runs once per upstream value and suspends while the downstream collector handles an
     * emission. Filtering branches return without emitting, so the downstream can see fewer values
     * than were sent.
     */
    override suspend fun emit(value: Any?) {
        when (classId) {
            0 -> {
                // A null set means nothing is stored yet and becomes FERRY plus DIRT_ROAD, the
                // same default AvoidUseCase uses; an empty set is kept as it is.
                val state = value as Set<Avoid>?
                val final: T = (state ?: setOf(Avoid.FERRY, Avoid.DIRT_ROAD)) as T
                collector.emit(final)
            }
            1 -> {
                val state = value as Landmarks
                val final: T = LandmarksViewModel.State(state) as T
                collector.emit(final)
            }
            2 -> {
                val state = value as RoadExitLabels
                val final: T = RoadExitLabelsViewModel.State(state) as T
                collector.emit(final)
            }
            3 -> {
                val state = value as Terrain
                val final: T = TerrainViewModel.State(state) as T
                collector.emit(final)
            }
            4 -> {
                val state = value as TrafficFlow
                val final: T = TrafficFlowViewModel.State(state) as T
                collector.emit(final)
            }
            5 -> {
                val state = value as Result<*>
                // A failure becomes an empty list and a success passes its value through, which is
                // null if the success held null.
                val final: T = (if (state.isFailure) emptyList<Any?>() else state.getOrNull()) as T
                collector.emit(final)
            }
            6 -> {
                // The incoming value is ignored; every upstream value yields
                // ParkingStatusUpdate.None.
                val final: T = ParkingStatusUpdate.None as T
                collector.emit(final)
            }
            7 -> {
                val state = value as CurrentSpeed
                // Emits null whenever no measured speed is present.
                val final = state.measured?.value as T
                collector.emit(final)
            }
            8 -> {
                val state = value as Map<*, *>
                val final = state.isNotEmpty() as T
                collector.emit(final)
            }
            9 -> {
                // Every status other than Done is dropped.
                if (value is PoiDetailStatus.Done) collector.emit(value as T)
            }
            10 -> {
                val state = value as Result<*>
                // Behaves exactly as branch 5.
                val final: T = (if (state.isFailure) emptyList<Any?>() else state.getOrNull()) as T
                collector.emit(final)
            }
            11 -> {
                val state = value as Profile
                val final: T = DriversProfileViewModel.State(state) as T
                collector.emit(final)
            }
            12 -> {
                // A false value is dropped, and a null value fails the non-null cast.
                val state = value as Boolean
                if (state) collector.emit(value as T)
            }
            13 -> {
                if (value is RouteCalculationProgress.Error) collector.emit(value as T)
            }
            14 -> {
                if (value is RouteCalculationProgress.Done) collector.emit(value as T)
            }
            15 -> {
                val state = value as Boolean
                if (state) collector.emit(value as T)
            }
            16 -> {
                val state = value as Map<*, *>
                if (state.isNotEmpty()) collector.emit(value as T)
            }
            17 -> {
                // Only real valid waypoints count, and those without an address are skipped, so
                // the list can be shorter than the input while keeping its order.
                val state = (value as List<*>).filterIsInstance<WaypointEntry.Valid.Real>()
                val addresses = state.mapNotNull { it.waypoint.description?.address?.toString() }
                collector.emit(addresses as T)
            }
            18 -> {
                val state = value as Set<*>
                val final = state.size as T
                collector.emit(final)
            }
            19 -> {
                if (value is Query.Defined) collector.emit(value as T)
            }
            20 -> {
                // Turns each upstream value into a bare Unit tick, whatever it held.
                collector.emit(Unit as T)
            }
            21 -> {
                val state = value as RouteName
                val name = state.value.orEmpty()
                // A null name gives an empty string, and the flag is true only for a name with a
                // non-blank character, so a name made of spaces is kept as text but flagged false.
                val nameState = RouteNameDefinitionViewModel.State(name, state.value.isNullOrBlank().not())
                collector.emit(nameState as T)
            }
            22 -> {
                // A null timestamp counts as zero, so the difference is the full current time and
                // the result is true; a timestamp stored two days ago gives false.
                val state = value as Long?
                val timeDiff = System.currentTimeMillis() - (state ?: 0L)
                // One week in milliseconds
                val passed = timeDiff > 604800000L
                collector.emit(passed as T)
            }
            23 -> {
                val state = value as Boolean?
                val final = (state ?: false) as T
                collector.emit(final)
            }
            24 -> {
                if (value is RouteCalculationProgress.Done) collector.emit(value as T)
            }
            25 -> {
                val state = value as Boolean?
                val final = (state ?: true) as T
                collector.emit(final)
            }
            26 -> {
                if (value as Boolean) collector.emit(value as T)
            }
            27 -> {
                // Null falls back to FASTEST.
                val state = value as RouteType?
                val final = (state ?: RouteType.FASTEST) as T
                collector.emit(final)
            }
            28 -> {
                // Null means no stored choice and turns on every RouteWarning entry; an empty set
                // stays empty.
                val final = ((value as Set<RouteWarning>?) ?: RouteWarning.entries.toSet()) as T
                collector.emit(final)
            }
            else -> {
                // Every classId not matched above, including negative ones, lands here and treats
                // null as false.
                val state = value as Boolean?
                collector.emit((state ?: false) as T)
            }
        }
    }
}
