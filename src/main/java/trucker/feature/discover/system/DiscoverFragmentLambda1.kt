/*
 * Sends clicks from many views to the fragment's view model, picked by an id fixed at
 * construction. Id 13 and any other unlisted id close the search. Many branches first call
 * onMapStateChange with the map fragment's current state, so that the view model has the latest
 * map before it acts. Some branches then start a DiscoverViewModelMapAction or
 * DiscoverViewModelOnBack coroutine in the view model's scope with a numeric selector, and the
 * others call view model methods directly.
 */
package trucker.feature.discover.system

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import trucker.common.discover.model.DiscoverMode
import trucker.common.maps.model.UpdateMapOutlookKind
import trucker.common.route.definition.model.NewWaypointPlacement
import trucker.feature.discover.presentation.DiscoverViewModel
import trucker.feature.discover.presentation.DiscoverViewModelMapAction
import trucker.feature.discover.presentation.DiscoverViewModelOnBack

// Shared click handler of several fragment views, chosen by id.
class DiscoverFragmentLambda1(
    private val fragment: DiscoverFragment,
    private val id: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (id) {
            0 -> fragment.viewModel.resetMapMode()
            1 -> {
                val viewModel = fragment.viewModel
                // mapState is read through the nullable mapFragment, so null is passed when there
                // is no map fragment.
                viewModel.onMapStateChange(fragment.mapFragment?.mapState)
                viewModel.viewModelScope.launch(block = DiscoverViewModelMapAction(viewModel, null, 4))
            }

            2 -> {
                val viewModel = fragment.viewModel
                viewModel.onMapStateChange(fragment.mapFragment?.mapState)
                // Zooming in first updates the stored map outlook and then emits ZoomBy(1.0). The
                // result of tryEmit is ignored, so a refused event is not retried even though the
                // outlook has already changed.
                viewModel.updateMapOutlook(UpdateMapOutlookKind.IncrementZoomLevel)
                viewModel.events.tryEmit(DiscoverViewModel.Event.ZoomBy(1.0))
            }

            3 -> {
                val viewModel = fragment.viewModel
                viewModel.onMapStateChange(fragment.mapFragment?.mapState)
                viewModel.updateMapOutlook(UpdateMapOutlookKind.DecrementZoomLevel)
                // This mirrors id 2: the outlook is decremented and ZoomBy(-1.0) is emitted.
                viewModel.events.tryEmit(DiscoverViewModel.Event.ZoomBy(-1.0))
            }

            4 -> {
                // The POI detail sheet state is set before the map state is pushed and the map
                // action with selector 2 is launched.
                fragment.setSheetState(fragment.poiDetailSheetBehavior, false)
                val viewModel = fragment.viewModel
                viewModel.onMapStateChange(fragment.mapFragment?.mapState)
                viewModel.viewModelScope.launch(block = DiscoverViewModelMapAction(viewModel, null, 2))
            }

            5 -> {
                val viewModel = fragment.viewModel
                viewModel.onMapStateChange(fragment.mapFragment?.mapState)
                viewModel.viewModelScope.launch(block = DiscoverViewModelOnBack(viewModel, null, 1))
            }

            6 -> fragment.viewModel.retryPoiDetailRequest()
            7 -> {
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch(block = DiscoverViewModelMapAction(viewModel, null, 0))
            }

            8 -> fragment.viewModel.clearFilter()
            9 -> {
                val viewModel = fragment.viewModel
                // The POI detail is hidden and the map content cleared before the first waypoint
                // is defined by search. Id 12 runs the same three steps in the same order.
                viewModel.onHidePoiDetail()
                viewModel.clearMapContent()
                viewModel.defineWaypoint(NewWaypointPlacement.FirstBySearch)
            }

            10 -> {
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch(block = DiscoverViewModelMapAction(viewModel, null, 1))
            }

            11 -> {
                val viewModel = fragment.viewModel
                // In search mode the POI detail is kept when settings open. In every other mode it
                // is cleared first.
                if (viewModel.loadDiscoverMode() !is DiscoverMode.Search) {
                    viewModel.clearPoiDetail()
                }
                viewModel.openSettings()
            }

            12 -> {
                val viewModel = fragment.viewModel
                viewModel.onHidePoiDetail()
                viewModel.clearMapContent()
                viewModel.defineWaypoint(NewWaypointPlacement.FirstBySearch)
            }

            else -> fragment.viewModel.onCloseSearch(true)
        }
    }
}
