/*
 * Transforms values from an upstream flow before they reach a downstream FlowCollector, using one
 * fixed rule chosen by the integer classId given at construction. Each emit call casts the
 * incoming value to the type its branch expects. It then forwards the value unchanged, drops it,
 * or maps it to another value such as an alert, a state object or a Boolean. The only fields are
 * the downstream collector and classId, so an instance acts as a stateless filter or map stage.
 * The comment on each branch names the value type it assumes.
 */
package trucker.feature.legal.system

import coil.size.Dimension

import com.here.sdk.core.Location
import com.here.sdk.navigation.RouteProgress
import com.truckersreport.hammer.R

import kotlinx.coroutines.flow.FlowCollector

import trucker.common.location.model.LocationUpdate
import trucker.common.maps.model.MapOutlook
import trucker.common.maps.model.MapSettings
import trucker.common.maps.model.Orientation
import trucker.common.maps.model.ZoomLevel
import trucker.common.permission.model.PermissionResult
import trucker.common.place.detail.model.PoiDetailStatus
import trucker.common.place.model.Poi
import trucker.common.profile.model.DriverTypes
import trucker.common.profile.model.Profile
import trucker.common.unit.model.Tta
import trucker.common.upcoming.poi.model.UpcomingPoiProgress
import trucker.feature.guidance.alert.domain.SignificantTtaChangeUseCase
import trucker.feature.guidance.alert.model.GuidanceAlert
import trucker.feature.guidance.model.GuidanceSummary
import trucker.feature.guidance.settings.model.JunctionView
import trucker.feature.guidance.settings.presentation.JunctionViewModel
import trucker.feature.inapp.notifications.model.InAppNotification
import trucker.feature.job.list.presentation.JobListViewModel
import trucker.feature.route.calculation.model.RouteCalculationProgress

/**
 * The classId must match what the upstream flow produces. Branches that use a hard cast throw
 * ClassCastException on any other type, while branches that test with "is" drop it. Any classId
 * outside 0 to 28 falls to the last branch.
 */
class MergedFlowCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
): FlowCollector<Any?> {

    // The extra argument is not used.
    constructor(collector: FlowCollector<Any?>, ignored: Any?, classId: Int) : this(collector, classId)

    /**
     * The downstream emit is awaited inline, so a collector that suspends also holds back the
     * upstream flow.
     */
    override suspend fun emit(value: Any?) {
        when (classId) {
            0 -> { // collect<IndexedValue<*>>
                // Only the element at index 9 passes; every other index is dropped.
                if ((value as IndexedValue<*>).index == 9) {
                    collector.emit(value)
                }
            }
            // A pair with either element null produces no output.
            1 -> { // collect<Pair<Tta?, Tta?>>
                @Suppress("UNCHECKED_CAST")
                val (nextTta, currentTta) = value as Pair<Tta?, Tta?>

                (if (nextTta != null && currentTta != null) {
                    // Inside this block "this" is the threshold, compared against the gap between
                    // the two durations. With a threshold of 5, current 10 and next 16 give 10 + 5
                    // < 16, so Decrease is emitted. Next 4 gives 10 - 5 > 4, so Increase is
                    // emitted. Any next value from 5 to 15 gives null, and nothing is emitted.
                    with(SignificantTtaChangeUseCase.Observe.SIGNIFICANT_TTA_DIFFERENCE) {
                        when {
                            currentTta.duration + this < nextTta.duration -> {
                                GuidanceAlert.SignificantTtaChange.Decrease
                            }
                            currentTta.duration - this > nextTta.duration -> {
                                GuidanceAlert.SignificantTtaChange.Increase
                            }
                            else -> null
                        }
                    }
                } else null)?.let { collector.emit(it) }
            }
            2 -> { // collect<Unit>
                // Any input is replaced by GuidanceAlert.None.
                collector.emit(GuidanceAlert.None)
            }
            3 -> { // collect<Boolean>
                // true maps to Ready and false maps to Empty.
                if ((value as Boolean)) collector.emit(GuidanceSummary.Ready) else collector.emit(GuidanceSummary.Empty)
            }
            4 -> { // collect<UpcomingPoiProgress>
                // Non-Done values are dropped without a cast, so no input type throws here.
                if (value is UpcomingPoiProgress.Done) {
                    collector.emit(value)
                }
            }
            5 -> { // collect<UpcomingPoiProgress.Done>
                // Each upcoming POI becomes a header. A null category list becomes empty before
                // the kind lookup, and parking and diesel become strings under fixed keys, with a
                // null entry when absent.
                collector.emit((value as UpcomingPoiProgress.Done).upcomingPois.map { item ->
                    with(item.poi) {
                        Poi.Header(
                            Poi.Id(id),
                            name,
                            coordinate,
                            Dimension.toKinds(categories.orEmpty()),
                            Dimension.toBrand(name),
                            mapOf(
                                "amenityParking" to parking?.toString(),
                                "priceDiesel" to diesel?.toString()
                            ),
                            null,
                            icon
                        )
                    }
                })
            }
            6 -> { // collect<RouteCalculationProgress>
                val progress = value as RouteCalculationProgress
                // Only the Done and Error states pass; all other progress states are dropped.
                if (progress is RouteCalculationProgress.Done || progress is RouteCalculationProgress.Error) {
                    collector.emit(value)
                }
            }
            7 -> { // collect<GuidanceAlert>
                // Emits true only for an approaching weigh station alert and false for every other
                // alert.
                collector.emit((value as GuidanceAlert) is GuidanceAlert.ApproachingWeighStation)
            }
            8 -> { // collect<IndexedValue<*>>
                // Shifts the zero-based index to a one-based count, so index 0 emits 1.
                collector.emit((value as IndexedValue<*>).index + 1)
            }
            9 -> { // collect<Boolean>
                // false is dropped, so downstream sees only true.
                if (value as Boolean) {
                    collector.emit(value)
                }
            }
            10 -> { // collect<PoiDetailStatus>
                // Passes only None; other statuses and values of other types are dropped.
                if (value is PoiDetailStatus.None) {
                    collector.emit(value)
                }
            }
            11 -> { // collect<MapSettings>
                // Emits the result of copy() with no arguments instead of the received instance.
                collector.emit((value as MapSettings).copy())
            }
            12 -> { // collect<List<*>?>
                // A null list becomes an empty list, so downstream never receives null here.
                collector.emit(value as List<*>? ?: emptyList<Any?>())
            }
            13 -> { // collect<TextViewBeforeTextChangeEvent>
                // The event content is discarded, and only its occurrence is forwarded as Unit.
                collector.emit(Unit)
            }
            14 -> { // collect<RouteProgress?>
                // A null progress, a null maneuver list or an empty one yields 0.
                collector.emit((value as RouteProgress?)?.maneuverProgress?.firstOrNull()?.maneuverIndex ?: 0)
            }
            15 -> { // collect<Boolean?>
                // null becomes false.
                collector.emit(value as Boolean? ?: false)
            }
            16 -> { // collect<Boolean?>
                // Same mapping as branch 15.
                collector.emit(value as Boolean? ?: false)
            }
            17 -> { // collect<JunctionView>
                // Maps each junction view variant onto the matching state, carrying junction and
                // signpost through for Available.
                collector.emit(when (val view = value as JunctionView) {
                    is JunctionView.None -> {
                        JunctionViewModel.State.None
                    }
                    is JunctionView.Available -> {
                        JunctionViewModel.State.Available(view.junction, view.signpost)
                    }
                })
            }
            18 -> { // collect<Int>
                // Any Number is accepted. toInt truncates, so 3 emits true, while 0.5, 0 or a
                // negative value emits false.
                collector.emit((value as Number).toInt() > 0)
            }
            19 -> { // collect<Location>
                // A missing bearing becomes 0.0 degrees.
                collector.emit(Orientation((value as Location).bearingInDegrees ?: 0.0))
            }
            20 -> { // collect<PermissionResult>
                // Uses a type check, so other values are dropped without throwing.
                if (value is PermissionResult.Granted) {
                    collector.emit(value)
                }
            }
            21 -> { // collect<PermissionResult>
                // Uses an equality check after a hard cast, so a value that is not a
                // PermissionResult throws instead of being dropped.
                if ((value as PermissionResult) == PermissionResult.Granted) {
                    collector.emit(value)
                }
            }
            22 -> { // collect<PoiDetailStatus>
                // Forwards only statuses for which isRequestOrDone() is false.
                if (!(value as PoiDetailStatus).isRequestOrDone()) {
                    collector.emit(value)
                }
            }
            23 -> { // collect<InAppNotification>
                // Drops None and forwards every other notification.
                if ((value as InAppNotification) !is InAppNotification.None) {
                    collector.emit(value)
                }
            }
            24 -> { // collect<RouteCalculationProgress>
                // Emits true while loading and false for any other state.
                collector.emit((value as RouteCalculationProgress) is RouteCalculationProgress.Loading)
            }
            25 -> { // collect<Profile?>
                // Progress is 100 for a filled profile and 0 for a null one. Otherwise it adds 25
                // each for a set driver type, filled experience, filled endorsement and filled
                // equipment. For example, driver type plus experience gives 50, which falls in
                // 0..50 and picks the low string, while adding endorsement gives 75 and the medium
                // string.
                collector.emit((value as Profile?).let { profile ->
                    val isFilled = profile != null && profile.isFilled()
                    val progress = profile?.run {
                        if (isFilled) 100 else {
                            (if (driverType.type != DriverTypes.EMPTY) 25 else 0) + (if (experience.isFilled()) 25 else 0) + (if (endorsement.isFilled()) 25 else 0) + (if (equipment.isFilled()) 25 else 0)
                        }
                    } ?: 0
                    // The result is always a list holding one Profile row.
                    listOf(JobListViewModel.State.Row.Profile(
                        isFilled,
                        if (isFilled) {
                            R.string.job_list_profile_filled_full
                        } else {
                            when (progress) {
                                in 0..50 -> R.string.job_list_profile_filled_low
                                else -> R.string.job_list_profile_filled_medium
                            }
                        },
                        progress
                    ))
                })
            }
            26 -> { // collect<LocationUpdate>
                // Updates that are not Available are dropped without a cast.
                if (value is LocationUpdate.Available) {
                    collector.emit(value)
                }
            }
            27 -> { // collect<LocationUpdate.Available>
                // Starts from MapOutlook.DEFAULT and overrides only the zoom, fixed at 15.0, and
                // the coordinate of the received location.
                collector.emit(
                    MapOutlook.DEFAULT.copy(
                        zoomLevel = ZoomLevel(15.0),
                        coordinate = (value as LocationUpdate.Available).value.coordinate
                    )
                )
            }
            28 -> { // collect<Boolean>
                // Same as branch 9: only true values pass.
                if (value as Boolean) {
                    collector.emit(value)
                }
            }
            else -> { // collect<Boolean?>
                // Fallback for every unmatched classId; null becomes false.
                collector.emit(value as Boolean? ?: false)
            }
        }
    }
}
