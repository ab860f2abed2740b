/*
 * Adapts values from an upstream flow for a wrapped downstream collector, with one of many
 * conversions or filters chosen by the integer fixed at construction. Each emit runs only the
 * branch matching that integer, casts the value to the type that branch expects, and then either
 * forwards a derived value or drops it. The casts are unchecked, so a value of an unexpected type
 * or an unexpected null throws from emit rather than being skipped.
 */
package trucker.feature.distance.domain

import coil.util._FileSystems
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.drop
import trucker.common.favorite.model.Favorite
import trucker.common.location.model.Location
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapInit
import trucker.common.maps.model.MapSettings
import trucker.common.offline.model.MapsUpdateProgress
import trucker.common.offline.model.PackageDownload
import trucker.common.offline.presentation.UpdatingErrorViewModel
import trucker.common.room.data.entity.Waypoint
import trucker.common.route.model.ItineraryItem
import trucker.common.security.model.FetchStatus
import trucker.common.unit.model.TimeFormat
import trucker.common.unit.model.UnitSystem
import trucker.feature.favorite.definition.presentation.FavoriteNameDefinitionViewModel
import trucker.feature.force.update.model.UpdateStatus
import trucker.feature.guidance.alert.domain.GuidanceAlertUseCase
import trucker.feature.guidance.alert.model.GuidanceAlert
import trucker.feature.guidance.dashboard.model.Dashboard
import trucker.library.activity.device.ActivityEvent

/**
 * The collector's generic type is erased, so each branch casts it to the element type it emits;
 * classId never changes, so every value takes the same branch.
 */
class DistanceLogCollector(
    private val collector: FlowCollector<*>,
    private val classId: Int
) : FlowCollector<Any?> {

    /**
     * Discards the middle argument and delegates to the primary constructor.
     */
    constructor(collector: FlowCollector<*>, ignored: Any?, classId: Int) : this(collector, classId)

    /**
     * Each call emits at most once; branches guarded by an if may emit nothing.
     */
    override suspend fun emit(value: Any?) {
        when (classId) {
            // Null throws here; only FINISH maps to true.
            0 -> (collector as FlowCollector<Boolean>).emit(value as MapInit == MapInit.FINISH)
            // Null becomes false.
            1 -> (collector as FlowCollector<Boolean>).emit(value as Boolean? ?: false)
            2 -> if (value is PackageDownload.Error) (collector as FlowCollector<PackageDownload.Error>).emit(
                value
            )
            3 -> if (value is MapsUpdateProgress.Error) (collector as FlowCollector<Any?>).emit(value)
            4 -> {
                // Unlike branch 3, this cast does not filter, so any other value throws.
                value as MapsUpdateProgress.Error

                (collector as FlowCollector<UpdatingErrorViewModel.State?>).emit(
                    UpdatingErrorViewModel
                        .State(
                            value.reason.text
                        )
                )
            }
            // Values are emitted in the map's own iteration order.
            5 -> (collector as FlowCollector<Any?>).emit((value as Map<*, *>).values.toList())
            // A failed Result is emitted as null instead of its exception.
            6 -> (collector as FlowCollector<Any?>).emit((value as Result<*>).getOrNull())
            7 -> (collector as FlowCollector<Any?>).emit((value as List<Waypoint>).map { _FileSystems.toDomain(it) })
            8 -> if (value is ActivityEvent.ActivityResume) (collector as FlowCollector<ActivityEvent.ActivityResume?>).emit(
                value
            )
            // The cast only asserts the type, and the event is replaced by Unit.
            9 -> {
                value as ActivityEvent.ActivityResume
                (collector as FlowCollector<Unit?>).emit(Unit)
            }
            // Null becomes an empty list.
            10 -> (collector as FlowCollector<List<Any?>>).emit(value as List<Any?>? ?: listOf<Any?>())
            11 -> if (value is FetchStatus.Failed) (collector as FlowCollector<FetchStatus.Failed>).emit(value)
            12 -> (collector as FlowCollector<Boolean?>).emit(value as Boolean? ?: false)
            13 -> (collector as FlowCollector<TimeFormat?>).emit(value as TimeFormat? ?: TimeFormat.AMPM)
            14 -> (collector as FlowCollector<UnitSystem?>).emit(value as UnitSystem? ?: UnitSystem.DEFAULT)
            15 -> (collector as FlowCollector<Boolean?>).emit(value as Boolean? ?: false)
            // Null throws, and false is dropped.
            16 -> if (value as Boolean) (collector as FlowCollector<Boolean?>).emit(value)
            17 -> (collector as FlowCollector<MapSettings?>).emit((value as MapSettings).copy())
            // Only strictly positive values pass: 0 and -1 are dropped, and 0.5 is emitted.
            18 -> if ((value as Number).toDouble() > 0) (collector as FlowCollector<Number?>).emit(value)
            19 -> (collector as FlowCollector<Coordinate?>).emit((value as Location).coordinate)
            // With a null origin the result is 0.0; otherwise it is the target's haversine
            // distance to the origin.
            20 -> {
                (value as Pair<Coordinate?, Coordinate>).let { (origin, target) ->
                    (collector as FlowCollector<Double?>).emit(
                        origin?.run { target.haversineDistanceTo(this).toDouble() } ?: 0.0
                    )
                }
            }
            21 -> (collector as FlowCollector<FavoriteNameDefinitionViewModel.State?>).emit(
                (value as Favorite.Name).run {
                    // The flag is false for blank names such as "   ".
                    FavoriteNameDefinitionViewModel.State(this.value, this.value.isNotBlank())
                }
            )
            // Any other event type throws on the cast, and other request codes are dropped.
            22 -> if ((value as ActivityEvent.ActivityResult).requestCode == 183) (collector as FlowCollector<ActivityEvent.ActivityResult?>).emit(
                value
            )
            23 -> if (value is ActivityEvent.ActivityResult) (collector as FlowCollector<Any?>).emit(value)
            24 -> if (value is ActivityEvent.ActivityResume) (collector as FlowCollector<ActivityEvent.ActivityResume?>).emit(value)
            25 -> if (value is UpdateStatus.Success) (collector as FlowCollector<UpdateStatus.Success?>).emit(value)
            // For example, [W0, M100, M30, W1(10), M5] drops W0 and keeps [M100, M30, W1], which
            // sums to 140 and yields ApproachingWaypoint(W1). With no waypoint, indexOfFirst gives
            // -1, the sublist is empty and the alert is None.
            26 -> {
                (value as List<ItineraryItem>).let {
                    // Items up to and including the next waypoint, skipping a leading waypoint
                    val previousTripDistance = it.firstOrNull().let { first ->
                        when (first) {
                            is ItineraryItem.WaypointItem -> it - first
                            else -> it
                        }
                    }.let { items ->
                        items.subList(0, items.indexOfFirst { item -> item is ItineraryItem.WaypointItem } + 1)
                    }
                    // Maneuver and waypoint distances are summed alike, including the waypoint's
                    // own distance.
                    var distance = 0
                    previousTripDistance.forEach {
                        distance += when (it) {
                            is ItineraryItem.ManeuverItem -> it.distance.meters
                            is ItineraryItem.WaypointItem -> it.distance.meters
                        }
                    }

                    (collector as FlowCollector<GuidanceAlert>).emit(
                        if (distance < 152)
                            previousTripDistance.filterIsInstance<ItineraryItem.WaypointItem>()
                                .firstOrNull()?.let { waypoint ->
                                    GuidanceAlert.ApproachingWaypoint(waypoint)
                                } ?: GuidanceAlert.None
                        else GuidanceAlert.None
                    )
                }
            }
            // The flow skips as many emissions as its index: index 0 keeps all of them, and index
            // 2 skips the first two.
            27 -> (value as IndexedValue<Flow<*>>)
                .let { (index, flow) ->
                    (collector as FlowCollector<Flow<*>>).emit(flow.drop(index))
                }
            // Only the alert is kept from the labeled wrapper.
            28 -> (collector as FlowCollector<GuidanceAlert>).emit((value as GuidanceAlertUseCase.Labeled).alert)
            else -> (collector as FlowCollector<Any?>).emit((value as Dashboard?)?.tta)
        }
    }
}
