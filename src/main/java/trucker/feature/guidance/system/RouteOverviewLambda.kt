/*
 * Builds route overview state from four view-model flows: upcoming items, POI detail paired with
 * its previous value, HUD settings and station statuses. It holds results until the map is
 * initialized, converts them with toRouteOverviewState and delivers them to
 * onRouteOverviewReceived.
 */
package trucker.feature.guidance.system

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import trucker.library.coroutines.pairWithPrevious

internal class RouteOverviewLambda(
    private val fragment: GuidanceFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.viewModel
        // combine recomputes whenever any source emits, once all four have emitted.
        // onRouteOverviewUpcoming still runs for every upcoming value, even before the others
        // emit.
        val routeOverview = combine(
            viewModel.routeOverviewUpcoming().onEach { viewModel.onRouteOverviewUpcoming(it) },
            viewModel.observePoiDetail().pairWithPrevious(),
            viewModel.observeHudSettings(),
            viewModel.observeStationStatuses(),
        ) { upcoming, poiDetails, hudSettings, stations ->
            viewModel.routeOverview(upcoming, poiDetails, hudSettings, stations)
        }.combine(
            fragment.mapFragment.initialized(),
        ) { routeOverview, _ ->
            routeOverview
        }.map {
            fragment.toRouteOverviewState(it)
        }.flowOn(Dispatchers.Default)
        suspend fun bindAndCollectRouteOverview() = fragment.bindBy(routeOverview) {
            fragment.onRouteOverviewReceived(it)
        }
        bindAndCollectRouteOverview()
    }
}
