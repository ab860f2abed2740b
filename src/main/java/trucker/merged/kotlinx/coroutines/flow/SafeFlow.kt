/*
 * Implements one Flow type whose collect picks its behaviour from classId at collection time.
 * Cases 0 to 3 produce values themselves: they run a suspend lambda through a SafeCollector, emit
 * each element of an Iterable or IntRange, or emit the block once. Case 4 runs a three-argument
 * function inside a FlowCoroutine started on the caller's continuation. Every later case casts
 * block to an upstream flow and collects it into a wrapper collector built from the downstream
 * collector and an integer. Block and classId must match when constructed, because a mismatch only
 * fails with a ClassCastException once collect runs.
 */
package trucker.merged.kotlinx.coroutines.flow

import kotlinx.coroutines.flow.*

import androidx.navigation.startUndispatched
import androidx.room.coroutines.`FlowUtil$createFlow$$inlined$map$1`
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.internal.`ChannelFlow$collect$2`
import kotlinx.coroutines.flow.internal.FlowCoroutine
import kotlinx.coroutines.flow.internal.SafeCollector
import ru.prirozo.corbind.internal.InitialValueFlow
import trucker.app.domain.NavigateScreenFilterFlow
import trucker.common.maps.data.HereSdkFilterCollector
import trucker.feature.distance.domain.DistanceLogCollector
import trucker.feature.distance.domain.DistanceLogMappedFlow
import trucker.feature.guidance.presentation.GuidanceViewModelFilterFlow
import trucker.feature.legal.system.TenClicksCollector
import trucker.library.depot.data.SettingsUpdatesCollector
import trucker.library.depot.data.StorageDepotObserveMappedFlow

// classId selects which of the merged flow implementations this instance behaves as.
class SafeFlow<T>(val block: Any?, val classId: Int) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        when (classId) {
            0 -> {
                // A new SafeCollector is made on each call, pairing the downstream collector with
                // the collecting coroutine's own context.
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    (block as (suspend (collector: FlowCollector<T>) -> Unit)).invoke(safeCollector)
                } finally {
                    // This runs whether the block returns, throws or is cancelled, so the
                    // collector's intercepted state is released on every exit path.
                    safeCollector.releaseIntercepted()
                }
            }

            1 -> {
                // Values are emitted in iteration order, and each emit suspends until downstream
                // returns. An empty Iterable emits nothing and completes normally.
                val casted = (block as Iterable<T>).iterator()
                while (casted.hasNext()) {
                    val value = casted.next()
                    collector.emit(value)
                }
            }

            2 -> {
                // For example, 1..3 emits 1, 2 and 3, while an empty range such as 3..1 emits
                // nothing. The cast to T is unchecked, so T must accept Int.
                val casted = (block as kotlin.ranges.IntRange).iterator()
                while (casted.hasNext()) {
                    val value = casted.next()
                    collector.emit(value as T)
                }
            }

            3 -> {
                // The block itself is the single emitted value.
                collector.emit(block as T)
            }

            4 -> {
                val collectBlock = `ChannelFlow$collect$2`(block as Function3<Any?, Any?, Any?, Any?>, collector, null)
                // The caller's continuation is taken without interception, and the FlowCoroutine
                // shares its context. Whatever startUndispatched returns, a result or the
                // suspended marker, is handed straight back as this call's outcome.
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    val coroutine = FlowCoroutine<Any?>(continuation, continuation.context)
                    startUndispatched(coroutine, true, coroutine, collectBlock)
                }
            }

            // Cases 5 and 6 collect the same upstream type and differ only in the integer passed
            // to the wrapper.
            5 -> (block as InitialValueFlow<T>).collect(
                `FlowKt__MergeKt$flattenConcat$1$1`(
                    collector,
                    17
                )
            )

            6 -> (block as InitialValueFlow<T>).collect(
                `FlowKt__MergeKt$flattenConcat$1$1`(
                    collector,
                    21
                )
            )

            7 -> (block as NavigateScreenFilterFlow<T>).collect(
                HereSdkFilterCollector(
                    collector,
                    14
                )
            )

            // Cases 8 to 12 all wrap the downstream collector in a DistanceLogCollector, each with
            // its own integer, around different upstream types.
            8 -> (block as `FlowUtil$createFlow$$inlined$map$1`).collect(
                DistanceLogCollector(
                    collector,
                    7
                )
            )

            9 -> (block as NavigateScreenFilterFlow<T>).collect(
                DistanceLogCollector(
                    collector,
                    9
                )
            )

            10 -> (block as DistinctFlowImpl<T>).collect(
                DistanceLogCollector(
                    collector,
                    18
                )
            )

            11 -> (block as NavigateScreenFilterFlow<T>).collect(
                DistanceLogCollector(
                    collector,
                    22
                )
            )

            12 -> (block as `FlowKt__MergeKt$flatMapConcat$$inlined$map$1`).collect(
                DistanceLogCollector(
                    collector,
                    28
                )
            )

            // Cases 13 to 15 use TenClicksCollector, and later cases use SettingsUpdatesCollector,
            // in the same pattern.
            13 -> (block as DistanceLogMappedFlow<out T>).collect(
                TenClicksCollector(
                    collector,
                    5
                )
            )

            14 -> (block as `FlowUtil$createFlow$$inlined$map$1`).collect(
                TenClicksCollector(
                    collector,
                    9
                )
            )

            15 -> (block as GuidanceViewModelFilterFlow<T>).collect(
                TenClicksCollector(
                    collector,
                    10
                )
            )

            16 -> (block as StorageDepotObserveMappedFlow<T>).collect(
                SettingsUpdatesCollector(
                    collector,
                    16
                )
            )

            // Any classId not matched here, including negative values, falls through to the final
            // branch.
            17 -> (block as ChannelFlowBuilder<T>).collect(
                SettingsUpdatesCollector(
                    collector,
                    20
                )
            )

            else -> (block as `FlowKt__LimitKt$drop$$inlined$unsafeFlow$1`).collect(
                SettingsUpdatesCollector(
                    collector,
                    0
                )
            )
        }
    }
}
