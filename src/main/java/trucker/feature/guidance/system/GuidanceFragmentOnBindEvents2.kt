/*
 * Runs one of three suspend callbacks, picked by the classId fixed at construction, on an untyped
 * argument. Id 0 treats the argument as a CoroutineScope and starts three
 * GuidanceFragmentOnBindEvents21 jobs in it. Id 1 passes a marker list to the fragment's map. Any
 * other id casts the argument to a GuidanceViewModel event and turns it into a map move, a toast
 * or a view model call.
 */
package trucker.feature.guidance.system

import android.widget.Toast
import com.here.sdk.core.GeoCoordinates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import trucker.common.maps.model.BoundingBox
import trucker.common.maps.presentation.CoordinateState
import trucker.common.maps.system.TruckersMapFragment
import trucker.feature.guidance.model.ZoomToRoute
import trucker.feature.guidance.presentation.GuidanceViewModel
import trucker.feature.guidance.presentation.GuidanceViewModel.Event.Center
import trucker.feature.guidance.presentation.GuidanceViewModel.Event.OrientTo
import trucker.feature.guidance.presentation.GuidanceViewModel.Event.RouteCalculationError
import trucker.feature.guidance.presentation.GuidanceViewModel.Event.ShowAllRoute
import trucker.feature.guidance.presentation.GuidanceViewModel.Event.ZoomBy

/**
 * Blocks bound in [GuidanceFragment.onBindEvents]:
 * 0 launches the collectors in the given scope, 1 shows the given markers,
 * anything else handles a [GuidanceViewModel.Event].
 */
class GuidanceFragmentOnBindEvents2(
    private val fragment: GuidanceFragment,
    private val classId: Int
) : suspend (Any?) -> Any {

    /**
     * The result is Unit for id 1 and above. For id 0 it is the Job of the third launch, because
     * that is the last expression of the branch.
     */
    override suspend fun invoke(arg: Any?): Any =
        when (classId) {
            0 -> {
                // An argument of the wrong type throws ClassCastException here, and the casts in
                // the other branches behave the same way.
                val scope = arg as CoroutineScope
                // The three launches, with ids 0, 1 and 2, run concurrently as children of the
                // scope, so cancelling the scope cancels all of them.
                scope.launch(block = GuidanceFragmentOnBindEvents21(fragment, 0))
                scope.launch(block = GuidanceFragmentOnBindEvents21(fragment, 1))
                scope.launch(block = GuidanceFragmentOnBindEvents21(fragment, 2))
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val markers = arg as List<Nothing>
                // Each call hands the full list it received to replaceMarkers.
                fragment.mapFragment.replaceMarkers(markers)
                Unit
            }
            else -> {
                onEvent(arg as GuidanceViewModel.Event)
                Unit
            }
        }

    /**
     * Each event subtype maps to at most one action. The when is used as an expression with no
     * else, so it must cover every subtype; invoke discards its value.
     */
    private fun onEvent(event: GuidanceViewModel.Event) =
        when (event) {
            is Center -> {
                val mapFragment: TruckersMapFragment = fragment.mapFragment
                val center: CoordinateState = event.center
                // The latitude and longitude are copied one by one from the presentation state
                // into the HERE SDK coordinate type.
                mapFragment.setCenter(GeoCoordinates(center.latitude, center.longitude))
            }
            is OrientTo -> fragment.mapFragment.setOrientation()
            is ZoomBy -> fragment.mapFragment.setZoomLevelBy(event.change)
            is RouteCalculationError -> {
                // context is null while the fragment is detached, and then the error is dropped
                // without a toast.
                val context = fragment.context
                if (context != null) {
                    Toast.makeText(context, event.errorDescription, Toast.LENGTH_LONG).show()
                }
                Unit
            }
            // Sent by the view model's init block: a point is centred; the others ask nothing of the map.
            is GuidanceViewModel.Event.CenterCoordinate ->
                fragment.mapFragment.setCenter(GeoCoordinates(event.coordinate.latitude.degrees, event.coordinate.longitude.degrees))
            // These events are listed only so the expression stays exhaustive; each yields Unit.
            GuidanceViewModel.Event.CenterSearchResult, GuidanceViewModel.Event.RecalculatingRoute, GuidanceViewModel.Event.WaypointSkipped -> Unit
            is ShowAllRoute -> {
                val box: BoundingBox = event.box
                val zoomToRoute: ZoomToRoute = event.zoomToRoute
                // All and SevenKilometers both zoom to the same box. Only No differs: it leaves
                // the map alone and asks the view model to recenter.
                when (zoomToRoute) {
                    is ZoomToRoute.All -> fragment.zoomToRoute(box)
                    is ZoomToRoute.SevenKilometers -> fragment.zoomToRoute(box)
                    is ZoomToRoute.No -> fragment.viewModel.onRecenter()
                    else -> Unit // ZoomToRoute is a Java interface, so the compiler can't know these three are all
                }
            }
        }
}
