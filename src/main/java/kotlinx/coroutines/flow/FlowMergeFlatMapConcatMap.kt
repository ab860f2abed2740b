/*
 * Implements one Flow whose collect runs one of many collecting pipelines, picked by the integer
 * classId that is fixed when the instance is built. Most cases collect the untyped upstream field
 * through a wrapping collector built from the downstream collector, the payload field and a
 * trailing integer. Cases 3 to 5, 22 and 23 instead combine an array of flows, and case 1 runs a
 * retry loop. Instances hold only their three immutable constructor values, so one instance can be
 * collected repeatedly, and cases 11, 13 and 27 chain by taking another instance as their
 * upstream.
 */
package kotlinx.coroutines.flow

import androidx.compose.runtime.`Recomposer$runRecomposeAndApplyChanges$2`
import androidx.work.impl.constraints.`WorkConstraintsTracker$track$$inlined$combine$1$2`
import com.google.firebase.sessions.`SharedSessionRepositoryImpl$1$1`
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.internal.NULL
import kotlinx.coroutines.flow.internal.combineInternal
import trucker.app.domain.BottomNavigationUseCase
import trucker.app.domain.`NavigateScreenUseCase$Setup$invoke$$inlined$filter$1`
import trucker.common.android.device.PiPControllerImpl
import trucker.common.android.device.`PiPControllerImpl$observePiP$$inlined$map$1$2`
import trucker.common.chat.domain.`ChatUseCase$ObserveChats$invoke$$inlined$map$1`
import trucker.common.config.data.LocalConfigRepositoryImpl
import trucker.common.favorite.data.FirebaseFavoriteRepositoryImpl
import trucker.common.guidance.data.GuidanceRemainUpcomingPoiRepositoryImpl
import trucker.common.guidance.here.RemainingDistanceRepositoryImpl
import trucker.common.guidance.here.RemainingRepositoryImpl
import trucker.common.location.data.LocationRepositoryImpl
import trucker.common.location.domain.LocationPermissionUseCase
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.maps.data.`HereSDKManager$special$$inlined$filter$1$2`
import trucker.common.offline.presentation.UpdatingProgressViewModel
import trucker.common.route.data.RouteDetailConverter
import trucker.common.unit.domain.TimeZoneUseCase
import trucker.feature.chat.list.presentation.ChatListViewModel
import trucker.feature.debug.presentation.LocalConfigViewModel
import trucker.feature.discover.presentation.DiscoverPoiViewModel
import trucker.feature.discover.presentation.DiscoverViewModel
import trucker.feature.display.domain.ColorSchemeUseCase
import trucker.feature.display.domain.ETADisplayUseCase
import trucker.feature.distance.domain.DistanceUseCase
import trucker.feature.distance.domain.`DistanceUseCase$Log$invoke$$inlined$map$1$2`
import trucker.feature.guidance.alert.domain.ApproachingWaypointUseCase
import trucker.feature.guidance.alert.domain.ApproachingWeighStationUseCase
import trucker.feature.guidance.alert.domain.`ApproachingWeighStationUseCase$ObserveForMode$invoke$$inlined$map$1$2`
import trucker.feature.job.list.presentation.`JobListViewModel$profile$2`
import trucker.feature.truckspec.presentation.`TruckTypeViewModel$1$1`

/**
 * Flow whose collecting behaviour is selected by [classId]; [thisUnsafeTransform] is the
 * upstream source and [transform] the value each case hands to its collector.
 */
class FlowMergeFlatMapConcatMap(
    val classId: Int,
    val thisUnsafeTransform: Any?,
    val transform: Any?
) : Flow<Any> {
    /**
     * Every call builds a new wrapping collector, so each collection starts from fresh
     * per-collection state; the generic casts below are checked only against their erased class,
     * so a wrong element or lambda type fails later, inside the pipeline.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any>) {
        // Any classId outside 0 to 28, negative values included, reaches the else branch rather
        // than failing.
        when (classId) {
            // The payload cast is checked here, so an instance built with classId 0 and a payload
            // of another class throws ClassCastException as soon as collection starts.
            0 -> (this.thisUnsafeTransform as `FlowKt__LimitKt$drop$$inlined$unsafeFlow$1`).collect(
                `StartedLazily$command$1$1`(
                    collector,
                    this.transform as `JobListViewModel$profile$2`,
                    5
                )
            )
            1 -> {
                // Re-collects the source while the predicate accepts the failure and its attempt number
                val flow = this.thisUnsafeTransform as Flow<Any>
                // The predicate is a suspend extension on FlowCollector, so it can emit to the
                // downstream collector, for example a fallback value, before it decides whether to
                // retry.
                val predicate = this.transform as suspend FlowCollector<Any>.(Throwable, Long) -> Boolean
                // Counting starts at 0, so the first failure is offered with attempt 0; after two
                // accepted retries, a third failure is offered with attempt 2.
                var attempt = 0L
                var shallRetry: Boolean
                do {
                    // Reset on every pass so that an upstream run that completes normally ends the
                    // loop instead of repeating the last decision.
                    shallRetry = false
                    // catchImpl collects the source into the collector and returns the upstream
                    // failure, or null on normal completion; failures thrown by the downstream
                    // collector are not returned here.
                    val cause = flow.catchImpl(collector)
                    if (cause != null) {
                        if (predicate(collector, cause, attempt)) {
                            shallRetry = true
                            // The counter advances only after a retry is accepted, so it counts
                            // retries already granted, not failures seen.
                            attempt++
                        } else {
                            // A rejected failure is rethrown unchanged, ending collection with the
                            // most recent cause; earlier accepted failures are not attached.
                            throw cause
                        }
                    }
                } while (shallRetry)
            }
            // The holder for the previously emitted value starts at the internal NULL marker
            // rather than null, so a real null from upstream can be told apart from nothing seen
            // yet; the 0 passed to the constructor is overwritten at once.
            2 -> (this.thisUnsafeTransform as Flow<Any?>).collect(
                `DistinctFlowImpl$collect$2`(
                    Ref.ObjectRef<Any?>(0).apply { this.element = NULL },
                    this.transform as `TruckTypeViewModel$1$1`,
                    collector,
                    5
                )
            )
            // combine semantics apply: nothing reaches the collector until every flow in the array
            // has emitted at least once, and after that each new value calls the transform with
            // the latest value of every flow.
            3 -> return collector.combineInternal(
                this.thisUnsafeTransform as Array<Flow<Any>>,
                `FlowKt__ZipKt$nullArrayFactory$1`.INSTANCE,
                `FlowKt__ZipKt$combine$1$1`(null, this.transform as Function4<*, *, *, *, *>, 2)
            )
            // Differs from the case above only in the function arity cast and the trailing
            // integer, so the flows array must suit the function passed for this case.
            4 -> return collector.combineInternal(
                this.thisUnsafeTransform as Array<Flow<Any>>,
                `FlowKt__ZipKt$nullArrayFactory$1`.INSTANCE,
                `FlowKt__ZipKt$combine$1$1`(null, this.transform as Function5<*, *, *, *, *, *>, 3)
            )
            // Same pattern again with one more function parameter; when adding a further arity,
            // keep the cast, the trailing integer and the array size in step.
            5 -> return collector.combineInternal(
                this.thisUnsafeTransform as Array<Flow<Any>>,
                `FlowKt__ZipKt$nullArrayFactory$1`.INSTANCE,
                `FlowKt__ZipKt$combine$1$1`(null, this.transform as Function6<*, *, *, *, *, *, *>, 4)
            )
            // Cases 6 to 8 all take the same upstream class; only the payload and wrapper differ.
            6 -> (this.thisUnsafeTransform as `NavigateScreenUseCase$Setup$invoke$$inlined$filter$1`).collect(
                `StartedLazily$command$1$1`(
                    collector,
                    this.transform as BottomNavigationUseCase.Setup,
                    7
                )
            )
            7 -> (this.thisUnsafeTransform as `NavigateScreenUseCase$Setup$invoke$$inlined$filter$1`).collect(
                `PiPControllerImpl$observePiP$$inlined$map$1$2`(
                    collector,
                    this.transform as PiPControllerImpl,
                    0
                )
            )
            // Identical to the case above except for the trailing integer 1 instead of 0, so that
            // integer alone separates the two behaviours for the same payload.
            8 -> (this.thisUnsafeTransform as `NavigateScreenUseCase$Setup$invoke$$inlined$filter$1`).collect(
                `PiPControllerImpl$observePiP$$inlined$map$1$2`(
                    collector,
                    this.transform as PiPControllerImpl,
                    1
                )
            )
            // The upstream is cast only to a plain Flow, so any flow is accepted here; the payload
            // passed with it is the one that must match.
            9 -> (this.thisUnsafeTransform as Flow<Any?>).collect(
                `FlowKt__MergeKt$flattenConcat$1$1`(
                    collector,
                    this.transform as LocalConfigRepositoryImpl
                )
            )
            // The upstream is a callback-based flow, so each collection of this case registers its
            // callback again and holds it until collection ends.
            10 -> (this.thisUnsafeTransform as CallbackFlowBuilder<Any?>).collect(
                `StartedLazily$command$1$1`(
                    collector,
                    this.transform as FirebaseFavoriteRepositoryImpl,
                    8
                )
            )
            // The upstream is another instance of this class, so collecting this one first runs
            // the nested instance's own classId case, and any failure there propagates out through
            // here.
            11 -> (this.thisUnsafeTransform as FlowMergeFlatMapConcatMap).collect(
                `StartedLazily$command$1$1`(
                    collector,
                    this.transform as GuidanceRemainUpcomingPoiRepositoryImpl.RoutePois,
                    9
                )
            )
            12 -> (this.thisUnsafeTransform as `ChatUseCase$ObserveChats$invoke$$inlined$map$1`).collect(
                `StartedLazily$command$1$1`(
                    collector,
                    this.transform as RouteDetailConverter,
                    10
                )
            )
            13 -> (this.thisUnsafeTransform as FlowMergeFlatMapConcatMap).collect(
                `HereSDKManager$special$$inlined$filter$1$2`(
                    collector,
                    this.transform as RemainingDistanceRepositoryImpl,
                    9
                )
            )
            // A state flow never completes normally, so collection in this case suspends until the
            // collecting coroutine is cancelled.
            14 -> (this.thisUnsafeTransform as ReadonlyStateFlow<Any?>).collect(
                `StartedLazily$command$1$1`(
                    collector,
                    this.transform as RemainingRepositoryImpl,
                    11
                )
            )
            15 -> (this.thisUnsafeTransform as `ChatUseCase$ObserveChats$invoke$$inlined$map$1`).collect(
                `StartedLazily$command$1$1`(
                    collector,
                    this.transform as LocationRepositoryImpl,
                    12
                )
            )
            16 -> (this.thisUnsafeTransform as Flow<Any?>).collect(
                `StartedLazily$command$1$1`(
                    collector,
                    this.transform as LocationPermissionUseCase.Observe,
                    13
                )
            )
            // Like case 14 this never completes on its own, and it reuses the wrapper class of
            // case 13 with a different payload and integer.
            17 -> (this.thisUnsafeTransform as ReadonlyStateFlow<Any?>).collect(
                `HereSDKManager$special$$inlined$filter$1$2`(
                    collector,
                    this.transform as LocationUpdateUseCase.Observe,
                    16
                )
            )
            // The upstream drops leading values while its own predicate holds, so the wrapper sees
            // only values from the first rejected one onward.
            18 -> (this.thisUnsafeTransform as `FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1`).collect(
                `StartedLazily$command$1$1`(
                    collector,
                    this.transform as UpdatingProgressViewModel,
                    15
                )
            )
            // The upstream already filters out repeated values, so the wrapper is not called again
            // for consecutive equal values.
            19 -> (this.thisUnsafeTransform as DistinctFlowImpl<Any?>).collect(
                `StartedLazily$command$1$1`(
                    collector,
                    this.transform as TimeZoneUseCase.ObserveCurrent,
                    16
                )
            )
            20 -> (this.thisUnsafeTransform as Flow<Any?>).collect(
                `StartedLazily$command$1$1`(
                    collector,
                    this.transform as ChatListViewModel,
                    17
                )
            )
            21 -> (this.thisUnsafeTransform as Flow<Any?>).collect(
                `StartedLazily$command$1$1`(
                    collector,
                    this.transform as LocalConfigViewModel,
                    18
                )
            )
            // Unlike cases 3 to 5, the array factory here is built from the same flows array, so
            // the factory and the sources must stay the same array.
            22 -> {
                val flows = this.thisUnsafeTransform as Array<Flow<Any>>
                collector.combineInternal(
                    flows,
                    `WorkConstraintsTracker$track$$inlined$combine$1$2`(flows, 2),
                    `Recomposer$runRecomposeAndApplyChanges$2`(null, this.transform as DiscoverPoiViewModel)
                )
            }
            // Same shape as case 22 with a different factory integer and transform; both must
            // match the number of flows in the array.
            23 -> {
                val flows = this.thisUnsafeTransform as Array<Flow<Any>>
                collector.combineInternal(
                    flows,
                    `WorkConstraintsTracker$track$$inlined$combine$1$2`(flows, 3),
                    `SharedSessionRepositoryImpl$1$1`(null, this.transform as DiscoverViewModel, 14)
                )
            }
            24 -> (this.thisUnsafeTransform as Flow<Any?>).collect(
                `StartedLazily$command$1$1`(
                    collector,
                    this.transform as ColorSchemeUseCase.Observe,
                    19
                )
            )
            25 -> (this.thisUnsafeTransform as Flow<Any?>).collect(
                `StartedLazily$command$1$1`(
                    collector,
                    this.transform as ETADisplayUseCase.Observe,
                    20
                )
            )
            // The upstream comes from the flow builder, which checks that emissions keep the
            // collecting coroutine's context, so the wrapper must emit from that context.
            26 -> (this.thisUnsafeTransform as SafeFlow<Any?>).collect(
                `DistanceUseCase$Log$invoke$$inlined$map$1$2`(
                    collector,
                    this.transform as DistanceUseCase.Log,
                    20
                )
            )
            // Another chained case: the nested instance's classId decides the source, and its
            // output is then passed through the wrapper of case 26.
            27 -> (this.thisUnsafeTransform as FlowMergeFlatMapConcatMap).collect(
                `DistanceUseCase$Log$invoke$$inlined$map$1$2`(
                    collector,
                    this.transform as ApproachingWaypointUseCase.Observe,
                    26
                )
            )
            // Case 28 and the else branch use the same wrapper class and payload type, differing
            // in upstream class and in trailing integer 0 versus 1.
            28 -> (this.thisUnsafeTransform as DistinctFlowImpl<Any?>).collect(
                `ApproachingWeighStationUseCase$ObserveForMode$invoke$$inlined$map$1$2`(
                    collector,
                    this.transform as ApproachingWeighStationUseCase.ObserveForMode,
                    0
                )
            )
            else -> (this.thisUnsafeTransform as `FlowKt__LimitKt$drop$$inlined$unsafeFlow$1`).collect(
                `ApproachingWeighStationUseCase$ObserveForMode$invoke$$inlined$map$1$2`(
                    collector,
                    this.transform as ApproachingWeighStationUseCase.ObserveForMode,
                    1
                )
            )
        }
    }
}
