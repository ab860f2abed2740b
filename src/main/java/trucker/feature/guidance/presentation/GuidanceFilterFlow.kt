/*
 * Wraps an upstream flow so that each collection sends its values through a new filtering
 * collector bound to the same view model. Nothing is read or filtered until collect is called, and
 * the upstream is collected once per downstream collector.
 */
package trucker.feature.guidance.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import trucker.common.place.detail.model.PoiDetailStatus

internal class GuidanceFilterFlow(
    private val upstream: Flow<Unit>,
    private val model: GuidanceViewModel
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(
            GuidanceFilterCollector(collector, model)
        )
    }
}

internal class GuidancePoiFilterFlow(
    private val upstream: Flow<PoiDetailStatus>,
    private val model: GuidanceViewModel
) : Flow<PoiDetailStatus> {
    override suspend fun collect(collector: FlowCollector<PoiDetailStatus>) {
        upstream.collect(
            GuidancePoiFilterCollector(collector, model)
        )
    }
}
