/*
 * Wraps an upstream flow so that each collection routes its values through one of three collector
 * types, chosen by an integer code fixed at construction. collect picks the wrapper type and its
 * numeric argument from that code, builds the wrapper around the downstream collector, and
 * collects the upstream into it, so items reach the caller only through that wrapper. No state is
 * shared between collections, because each call builds a new wrapper.
 */
package trucker.common.chat.domain

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.`FlowKt__MergeKt$flattenConcat$1$1`
import kotlinx.coroutines.flow.`StartedLazily$command$1$1`
import trucker.common.maps.data.`HereSDKManager$special$$inlined$filter$1$2`
import trucker.feature.distance.domain.`DistanceUseCase$Log$invoke$$inlined$map$1$2`

/**
 * Shared mapping flow: [classId] selects which transforming collector wraps the
 * downstream collector before the upstream flow is collected into it.
 */
class `ChatUseCase$ObserveChats$invoke$$inlined$map$1`(
    @JvmField val upstream: Flow<Any?>,
    @JvmField val classId: Int,
) : Flow<Any?> {

    /**
     * Returns once the upstream collection into the wrapper finishes. The numeric argument given
     * to each wrapper is not the classId itself (for example, classId 12 passes 3), so the table
     * has to be read row by row rather than computed.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val flow = upstream
        // Codes 0 to 27 are matched one by one. Any other value, including a negative one, falls
        // to the else branch and uses the DistanceUseCase wrapper with argument 10.
        when (classId) {
            0 -> flow.collect(`FlowKt__MergeKt$flattenConcat$1$1`(collector, 22))
            1 -> flow.collect(`FlowKt__MergeKt$flattenConcat$1$1`(collector, 1))
            2 -> flow.collect(`FlowKt__MergeKt$flattenConcat$1$1`(collector, 4))
            3 -> flow.collect(`FlowKt__MergeKt$flattenConcat$1$1`(collector, 0))
            4 -> flow.collect(`FlowKt__MergeKt$flattenConcat$1$1`(collector, 6))
            5 -> {
                // A new counter starting at zero is made on every collect call, so repeated
                // collections of the same instance never share its count.
                val ref = Ref.IntRef()
                flow.collect(`StartedLazily$command$1$1`(collector, ref, 6))
            }
            6 -> flow.collect(`FlowKt__MergeKt$flattenConcat$1$1`(collector, 11))
            7 -> flow.collect(`FlowKt__MergeKt$flattenConcat$1$1`(collector, 12))
            8 -> flow.collect(`FlowKt__MergeKt$flattenConcat$1$1`(collector, 13))
            9 -> flow.collect(`FlowKt__MergeKt$flattenConcat$1$1`(collector, 14))
            10 -> flow.collect(`FlowKt__MergeKt$flattenConcat$1$1`(collector, 23))
            11 -> flow.collect(`FlowKt__MergeKt$flattenConcat$1$1`(collector, 28))
            // Codes 12 through 25 all use the HereSDKManager filter wrapper and differ only in the
            // argument passed.
            12 -> flow.collect(`HereSDKManager$special$$inlined$filter$1$2`(collector, 3))
            13 -> flow.collect(`HereSDKManager$special$$inlined$filter$1$2`(collector, 4))
            14 -> flow.collect(`HereSDKManager$special$$inlined$filter$1$2`(collector, 5))
            15 -> flow.collect(`HereSDKManager$special$$inlined$filter$1$2`(collector, 7))
            16 -> flow.collect(`HereSDKManager$special$$inlined$filter$1$2`(collector, 8))
            17 -> flow.collect(`HereSDKManager$special$$inlined$filter$1$2`(collector, 10))
            18 -> flow.collect(`HereSDKManager$special$$inlined$filter$1$2`(collector, 11))
            19 -> flow.collect(`HereSDKManager$special$$inlined$filter$1$2`(collector, 12))
            20 -> flow.collect(`HereSDKManager$special$$inlined$filter$1$2`(collector, 17))
            21 -> flow.collect(`HereSDKManager$special$$inlined$filter$1$2`(collector, 19))
            22 -> flow.collect(`HereSDKManager$special$$inlined$filter$1$2`(collector, 22))
            23 -> flow.collect(`HereSDKManager$special$$inlined$filter$1$2`(collector, 23))
            24 -> flow.collect(`HereSDKManager$special$$inlined$filter$1$2`(collector, 24))
            25 -> flow.collect(`HereSDKManager$special$$inlined$filter$1$2`(collector, 25))
            // Codes 26 and 27 and the fallback branch all share this wrapper type.
            26 -> flow.collect(`DistanceUseCase$Log$invoke$$inlined$map$1$2`(collector, 1))
            27 -> flow.collect(`DistanceUseCase$Log$invoke$$inlined$map$1$2`(collector, 4))
            else -> flow.collect(`DistanceUseCase$Log$invoke$$inlined$map$1$2`(collector, 10))
        }
    }
}
