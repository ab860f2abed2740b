/*
 * Wraps one upstream flow and, on each collection, uses an integer id to choose which collector
 * sits between that flow and the downstream one.
 */
package ru.prirozo.corbind.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.`FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1`
import kotlinx.coroutines.flow.`FlowKt__MergeKt$flattenConcat$1$1`
import trucker.common.maps.data.FilterCollector
import trucker.feature.route.settings.domain.AvoidFlowCollector

class InitialValueFlow(
    @JvmField val flow: `FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1`,
    @JvmField val `$r8$classId`: Int
) : Flow<Any?> {

    // The id picks the collector that wraps the downstream one; 0 passes it through unchanged.
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (`$r8$classId`) {
            0 -> flow.collect(collector)
            1 -> flow.collect(`FlowKt__MergeKt$flattenConcat$1$1`(collector, 16))
            2 -> flow.collect(`FlowKt__MergeKt$flattenConcat$1$1`(collector, 20))
            // Ids 3 and 4 share FilterCollector and differ only in the integer passed with the
            // downstream collector; any id outside 0 to 4, negatives included, reaches
            // AvoidFlowCollector.
            3 -> flow.collect(FilterCollector(collector, 20))
            4 -> flow.collect(FilterCollector(collector, 0))
            else -> flow.collect(AvoidFlowCollector(collector, 18))
        }
    }
}
