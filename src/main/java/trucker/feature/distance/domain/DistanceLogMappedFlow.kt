/*
 * Routes every item of an upstream flow through one of three wrapping collectors before it reaches
 * the downstream collector, with classId choosing both the collector type and the integer variant
 * passed to it. The flow holds no state beyond its two constructor values. A call to collect
 * starts one collection of upstream and suspends until that collection finishes.
 */
package trucker.feature.distance.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import trucker.feature.legal.system.TenClicksFilterCollector
import trucker.feature.route.settings.domain.AvoidFlowCollector

/**
 * Both properties are fixed at construction, so every collection of one instance goes through the
 * same collector type and variant.
 */
class DistanceLogMappedFlow<returnType>(
    val upstream: Flow<returnType>,
    val classId: Int
) : Flow<returnType> {

    // classId picks the collector that wraps the downstream collector and the variant it runs.
    override suspend fun collect(collector: FlowCollector<returnType>) = when (classId) {
        // classId values 0 through 6 wrap with DistanceLogFlowCollector, so classId 3, for
        // example, builds it with variant 15.
        0 -> upstream.collect(DistanceLogFlowCollector<returnType>(collector, 0))

        1 -> upstream.collect(DistanceLogFlowCollector<returnType>(collector, 13))

        2 -> upstream.collect(DistanceLogFlowCollector<returnType>(collector, 14))

        3 -> upstream.collect(DistanceLogFlowCollector<returnType>(collector, 15))

        4 -> upstream.collect(DistanceLogFlowCollector<returnType>(collector, 17))

        5 -> upstream.collect(DistanceLogFlowCollector<returnType>(collector, 21))

        6 -> upstream.collect(DistanceLogFlowCollector<returnType>(collector, 29))

        // classId values 7 through 22 use TenClicksFilterCollector. Variant numbers repeat across
        // collector types, for example 15 from classId 3 above and 15 from classId 13 here. A
        // variant therefore only has a meaning together with its collector type.
        7 -> upstream.collect(TenClicksFilterCollector<returnType>(collector, 3))

        8 -> upstream.collect(TenClicksFilterCollector<returnType>(collector, 4))

        9 -> upstream.collect(TenClicksFilterCollector<returnType>(collector, 6))

        10 -> upstream.collect(TenClicksFilterCollector<returnType>(collector, 7))

        11 -> upstream.collect(TenClicksFilterCollector<returnType>(collector, 11))

        12 -> upstream.collect(TenClicksFilterCollector<returnType>(collector, 12))

        13 -> upstream.collect(TenClicksFilterCollector<returnType>(collector, 15))

        14 -> upstream.collect(TenClicksFilterCollector<returnType>(collector, 16))

        15 -> upstream.collect(TenClicksFilterCollector<returnType>(collector, 20))

        16 -> upstream.collect(TenClicksFilterCollector<returnType>(collector, 21))

        17 -> upstream.collect(TenClicksFilterCollector<returnType>(collector, 22))

        18 -> upstream.collect(TenClicksFilterCollector<returnType>(collector, 23))

        19 -> upstream.collect(TenClicksFilterCollector<returnType>(collector, 24))

        20 -> upstream.collect(TenClicksFilterCollector<returnType>(collector, 26))

        21 -> upstream.collect(TenClicksFilterCollector<returnType>(collector, 28))

        22 -> upstream.collect(TenClicksFilterCollector<returnType>(collector, 29))

        // classId values 23 through 28 use AvoidFlowCollector.
        23 -> upstream.collect(AvoidFlowCollector<returnType>(collector, 1))

        24 -> upstream.collect(AvoidFlowCollector<returnType>(collector, 2))

        25 -> upstream.collect(AvoidFlowCollector<returnType>(collector, 3))

        26 -> upstream.collect(AvoidFlowCollector<returnType>(collector, 4))

        27 -> upstream.collect(AvoidFlowCollector<returnType>(collector, 7))

        // Any classId not matched by a branch, including negatives and values above 28, reaches
        // the else branch and gets AvoidFlowCollector with variant 9.
        28 -> upstream.collect(AvoidFlowCollector<returnType>(collector, 8))

        else -> upstream.collect(AvoidFlowCollector<returnType>(collector, 9))
    }
}
