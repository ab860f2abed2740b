package trucker.feature.route.selection.system

import android.view.View
import androidx.core.view.isVisible
import com.here.sdk.core.Anchor2D
import com.here.sdk.core.Color
import com.here.sdk.core.GeoBox
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.mapview.LineCap
import com.here.sdk.mapview.MapImageFactory
import com.here.sdk.mapview.MapMarker
import com.here.sdk.mapview.MapMeasureDependentRenderSize
import com.here.sdk.mapview.MapPolyline
import com.here.sdk.mapview.RenderSize
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.maps.system.TruckersMapFragment
import trucker.feature.poi.system.createWaypointMarker
import trucker.feature.route.selection.presentation.RouteColorFormat
import trucker.feature.route.selection.presentation.RouteMapViewModel
import trucker.library.mvvm.system.BaseFragment

/**
 * The route selection's map page (ProfileAdapter kind 1, page 0): the calculated alternatives in
 * their colours with the waypoints of the first one, framed on the first routes. Stop-gap for
 * RouteMapFragment.kt, which binds a map scheme, outlook and upcoming POI scheme that
 * RouteMapViewModel does not have and stays out of the build.
 */
class RouteMapFragment : BaseFragment(R.layout.route_map_fragment) {
    private val viewModel: RouteMapViewModel by viewModel()
    private val progress by bindView<View>(R.id.progress)
    private val showRoute by bindView<View>(R.id.route_overview)
    private val selectionSheet by bindView<View>(R.id.select_location_sheet)
    private val crosshair by bindView<View>(R.id.select_location_crosshair)
    private val mapFragment get() = childFragmentManager.findFragmentById(R.id.route_map) as TruckersMapFragment
    private var routes: List<RouteMapViewModel.RouteState> = emptyList()

    private fun zoomTo(routes: List<RouteMapViewModel.RouteState>) =
        mapFragment.setCenter(routes.map { it.raw.value.boundingBox }.takeIf { it.isNotEmpty() }?.let(GeoBox::envelopeGeoBoxes))

    override suspend fun onBindViews() = showRoute.setOnClickListener { zoomTo(routes) }

    override suspend fun onBindStates() = bindStates(viewModel) { state ->
        progress.isVisible = state.routes.isEmpty()
        if (routes.isEmpty()) zoomTo(state.routes)
        routes = state.routes
        mapFragment.addPolylines(state.routes.map { route ->
            val color = RouteColorFormat.format(route.tag)
            MapPolyline(route.raw.value.geometry, MapPolyline.SolidRepresentation(
                MapMeasureDependentRenderSize(RenderSize.Unit.PIXELS, 9.0), Color.valueOf(requireContext().getColor(color.solid)),
                MapMeasureDependentRenderSize(RenderSize.Unit.PIXELS, 10.0), Color.valueOf(requireContext().getColor(color.outline)), LineCap.ROUND))
        }.asReversed())
        // Start icon, "2", "3", ..., destination: the waypoints of the first route
        val waypoints = state.routes.firstOrNull()?.waypoints.orEmpty()
        mapFragment.replaceMarkers(waypoints.mapIndexed { index, coordinate ->
            val last = index == waypoints.size - 1
            val icon = if (index == 0) R.drawable.ui_calculation else if (last) R.drawable.ic_destination else R.drawable.ic_map_pin_orange
            MapMarker(GeoCoordinates(coordinate.latitude.degrees, coordinate.longitude.degrees),
                MapImageFactory.fromBitmap(createWaypointMarker(requireContext(), if (index == 0 || last) "" else (index + 1).toString(), icon)))
                .also { if (index != 0) it.setAnchor(Anchor2D(0.5, 1.0)) }
        })
        selectionSheet.isVisible = state.inSelectionMode
        crosshair.isVisible = state.inSelectionMode
    }
}
