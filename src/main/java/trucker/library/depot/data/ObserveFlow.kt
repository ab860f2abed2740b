/*
 * Adapts one stored source, either a single flow or an array of flows, into a flow of Any? whose
 * processing step is chosen by an integer when collection starts. Each collect call casts source
 * and owner to the types its branch expects. It then either forwards every upstream value through
 * a fresh ObserveCollector wrapping the downstream collector, or merges several flows with
 * combineInternal and passes each combined array to an ObserveFlatMapLatest. Nothing runs before
 * collect is called. The suppressions allow use of internal declarations such as combineInternal
 * and BlockRunner, and the unchecked generic casts of source.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package trucker.library.depot.data

import androidx.lifecycle.BlockRunner

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

import trucker.feature.route.selection.presentation.RouteOverviewMapViewModel
import trucker.feature.route.selection.presentation.RouteSummaryViewModel
import trucker.feature.speed.data.SpeedConverter
import trucker.feature.speed.domain.ObserveFlatMapLatest
import trucker.feature.speed.presentation.SpeedViewModel
import trucker.feature.truckspec.data.HazMatFirebaseRepositoryImpl
import trucker.feature.truckspec.data.SelectedPresetFirebaseRepositoryImpl
import trucker.feature.truckspec.data.TruckPresetFirebaseRepositoryImpl
import trucker.feature.use.location.domain.UseLocationUseCase
import trucker.feature.voice.domain.PlaySampleWhileNavigatingUseCase
import trucker.feature.voice.input.device.VoiceInputControllerImpl
import trucker.feature.voice.presentation.AudioSettingsViewModel
import trucker.library.mvvm.system.BaseDialogFragment
import trucker.library.mvvm.system.BaseFragment

/**
 * A flow whose behaviour is selected by [classId]: it either collects [source] through an
 * [ObserveCollector] bound to [owner], or combines the flows in [source] with a transform bound to [owner].
 */
class ObserveFlow(

    /**
     * Selects which source and owner types are used when collecting.
     */
    val classId: Int,

    /**
     * The source flow, or array of source flows, to collect.
     */
    val source: Any,

    /**
     * The object the mapping or combining step belongs to.
     *
     * This property can be of different types, such as `BlockRunner`, `SpeedConverter`,
     * `BaseFragment`, or any other variant as per the specific scenario.
     */
    val owner: Any

) : Flow<Any?> {

    /**
     * Collects values from the source flow or flows and emits the transformed values.
     *
     * @param collector The collector through which values are emitted.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // classId must agree with the runtime types of source and owner, and a mismatch shows up
        // as a ClassCastException only when collection starts, not at construction. Any value
        // outside 0 to 12, negatives included, reaches the else branch and requires owner to be a
        // BaseFragment. The integer given as the last argument to ObserveCollector or
        // ObserveFlatMapLatest differs per branch and is passed through unchanged.
        when (classId) {

            // Collects the source flow through an `ObserveCollector` bound to a `BlockRunner`.
            0 -> {
                (source as Flow<Any?>).collect(ObserveCollector(collector, (owner as BlockRunner), 0))
            }

            // Combines the source flows with a transform bound to the `RouteOverviewMapViewModel`.
            1 -> {
                // Here source must be an array of flows rather than a single flow. Its size fixes
                // how many slots each combined array has, so three flows give three-element arrays
                // holding the latest value of each.
                val flows = source as Array<Flow<Any?>>
                // combineInternal waits until every flow has emitted at least once. It then calls
                // the transform, with the collector as receiver, each time any flow emits. The
                // factory lambda builds a new array for every such call, so a later emission does
                // not change an array already handed on. An empty flows array completes without
                // emitting.
                collector.combineInternal(
                    flows, { arrayOfNulls<Any?>(flows.size) },
                    ObserveFlatMapLatest(
                        null,
                        (owner as RouteOverviewMapViewModel), 10
                    )
                )
            }

            // Combines the source flows with a transform bound to the `RouteSummaryViewModel`.
            2 -> {
                // Same array contract as branch 1; only the owner type and the integer handed to
                // ObserveFlatMapLatest differ.
                val flows = source as Array<Flow<Any?>>
                collector.combineInternal(
                    flows, { arrayOfNulls<Any?>(flows.size) },
                    ObserveFlatMapLatest(
                        null,
                        (owner as RouteSummaryViewModel), 11
                    )
                )
            }

            // Collects the source flow through an `ObserveCollector` bound to the `SpeedConverter`.
            3 -> {
                (source as Flow<Any?>).collect(
                    ObserveCollector(
                        collector, (owner as SpeedConverter), 15
                    )
                )
            }

            // Collects the source flow through an `ObserveCollector` bound to the `SpeedViewModel`.
            4 -> {
                (source as Flow<Any?>).collect(
                    ObserveCollector(
                        collector, (owner as SpeedViewModel), 16
                    )
                )
            }

            // Collects the source flow through an `ObserveCollector` bound to the `HazMatFirebaseRepositoryImpl`.
            5 -> {
                (source as Flow<Any?>).collect(
                    ObserveCollector(
                        collector, (owner as HazMatFirebaseRepositoryImpl), 17
                    )
                )
            }

            // Collects the source flow through an `ObserveCollector` bound to the `SelectedPresetFirebaseRepositoryImpl`.
            6 -> {
                (source as Flow<Any?>).collect(
                    ObserveCollector(
                        collector,
                        (owner as SelectedPresetFirebaseRepositoryImpl),
                        18
                    )
                )
            }

            // Collects the source flow through an `ObserveCollector` bound to the `TruckPresetFirebaseRepositoryImpl`.
            7 -> {
                (source as Flow<Any?>).collect(ObserveCollector(
                    collector,
                    (owner as TruckPresetFirebaseRepositoryImpl),
                    19
                )
                )
            }

            // Collects the source flow through an `ObserveCollector` bound to `ObservePermissionNotGranted`.
            8 -> {
                (source as Flow<Any?>).collect(
                    ObserveCollector(
                        collector,
                        (owner as UseLocationUseCase.ObservePermissionNotGranted),
                        20
                    )
                )
            }

            // Collects the source flow through an `ObserveCollector` bound to `PlaySampleWhileNavigatingUseCase.Observe`.
            9 -> {
                (source as Flow<Any?>).collect(
                    ObserveCollector(
                        collector, (owner as PlaySampleWhileNavigatingUseCase.Observe), 21
                    )
                )
            }

            // Collects the source flow through an `ObserveCollector` bound to the `VoiceInputControllerImpl`.
            10 -> {
                (source as Flow<Any?>).collect(
                    ObserveCollector(
                        collector, (owner as VoiceInputControllerImpl), 22
                    )
                )
            }

            // Combines the source flows with a transform bound to the `AudioSettingsViewModel`.
            11 -> {
                // As in branches 1 and 2, every element must be a Flow. The owner here must be an
                // AudioSettingsViewModel, or the cast fails before any flow is collected, because
                // the transform's arguments are evaluated first.
                val flows = source as Array<Flow<Any?>>
                // The transform is built once per collect call, so each collection of this flow
                // gets its own ObserveFlatMapLatest while the same owner instance is shared across
                // collections.
                collector.combineInternal(
                    flows, { arrayOfNulls<Any?>(flows.size) },
                    ObserveFlatMapLatest(
                        null,
                        (owner as AudioSettingsViewModel), 12
                    )
                )
            }

            // Collects the source flow through an `ObserveCollector` bound to the `BaseDialogFragment`.
            12 -> {
                (source as Flow<Any?>).collect(
                    ObserveCollector(
                        collector, (owner as BaseDialogFragment), 24
                    )
                )
            }

            // Collects the source flow through an `ObserveCollector` bound to the `BaseFragment`.
            else -> {
                (source as Flow<Any?>).collect(ObserveCollector(
                    collector,
                    (owner as BaseFragment),
                    25
                )
                )
            }
        }
    }
}
