/*
 * Filters two flows against the guidance view model's current state, checked anew on each value
 * rather than once at subscription. GuidanceFilterCollector forwards Unit events only while
 * pipEnabled is true, and GuidancePoiFilterCollector forwards POI statuses by the rule below,
 * reading model.last() on every emission.
 */
package trucker.feature.guidance.presentation

import kotlinx.coroutines.flow.FlowCollector
import trucker.common.guidance.model.MapLock
import trucker.common.place.detail.model.PoiDetailStatus
import trucker.feature.guidance.model.ZoomToRoute

internal class GuidanceFilterCollector(
    private val collector: FlowCollector<Unit>,
    private val model: GuidanceViewModel
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // Values that arrive while pipEnabled is false are dropped, not buffered for later.
        if (model.pipEnabled) {
            collector.emit(value)
        }
    }
}

internal class GuidancePoiFilterCollector(
    private val collector: FlowCollector<PoiDetailStatus>,
    private val model: GuidanceViewModel
) : FlowCollector<PoiDetailStatus> {
    override suspend fun emit(value: PoiDetailStatus) {
        // Pass POI statuses on only while the map neither zooms to the route nor is locked
        val state = model.last()
        if (state.zoomToRoute is ZoomToRoute.No && state.mapLock is MapLock.None) {
            collector.emit(value)
        }
    }
}
