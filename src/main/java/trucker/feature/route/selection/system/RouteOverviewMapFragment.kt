/*
 * Shows one route and its POIs on a map, drawn from the states of RouteOverviewMapViewModel once
 * the map fragment is initialized. Each state sets the scheme, redraws the route polyline and
 * markers, and moves the camera only when the stored outlook changes. Camera moves reported by the
 * map go back to the view model. Each button sends the current camera state first, so the view
 * model works from where the user left the map.
 */
package trucker.feature.route.selection.system

import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.viewModelScope
import com.google.android.material.button.MaterialButton
import com.here.sdk.core.Color
import com.here.sdk.mapview.LineCap
import com.here.sdk.mapview.MapMeasureDependentRenderSize
import com.here.sdk.mapview.MapPolyline
import com.here.sdk.mapview.RenderSize
import com.truckersreport.hammer.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.maps.model.UpdateMapOutlookKind
import trucker.common.maps.presentation.MapOutlookState
import trucker.common.maps.system.MapCameraListener
import trucker.common.maps.system.TruckersMapFragment
import trucker.feature.route.selection.presentation.RouteOverviewMapViewModel
import trucker.feature.route.selection.presentation.RouteOverviewMapViewModel.RouteState
import trucker.feature.poi.system.toMarkers
import trucker.library.mvvm.system.BaseFragment

class RouteOverviewMapFragment : BaseFragment(R.layout.route_overview_map_fragment), MapCameraListener {

    internal val viewModel by viewModel<RouteOverviewMapViewModel>()

    override suspend fun onBindStates() {
        // Drawing waits for mapFragment.initialized(), because every step below calls into the
        // map.
        bindStates(viewModel, mapFragment.initialized()) { state ->

            // Camera updates caused by drawing the route must not overwrite the initial zoom
            zoomToRoutes = false

            mapFragment.setScheme(state.mapScheme)
            // The outlook the buttons store (zoom, north), applied only when it changes, so other
            // states leave the camera where a pan put it.
            if (state.mapOutlook != mapOutlook) {
                mapOutlook = state.mapOutlook
                mapFragment.setCenter(state.mapOutlook)
            }
            // Kept so the show-route button can read the route's bounding box.
            routeState = state.route
            // The route in its colour
            mapRouteObject = routeState?.let { route ->
                MapPolyline(route.raw.value.geometry, MapPolyline.SolidRepresentation(
                    MapMeasureDependentRenderSize(RenderSize.Unit.PIXELS, 9.0), Color.valueOf(requireContext().getColor(route.color.solid)),
                    MapMeasureDependentRenderSize(RenderSize.Unit.PIXELS, 10.0), Color.valueOf(requireContext().getColor(route.color.outline)), LineCap.ROUND))
            }
            // With no route, listOfNotNull passes an empty list.
            mapFragment.addPolylines(listOfNotNull(mapRouteObject))
            // The items' POIs, the current one highlighted
            mapFragment.replaceMarkers(state.pois.toMarkers(requireContext(), false))
            // The spinner stays visible until a state carries a route.
            progress.visibility = if (routeState == null) View.VISIBLE else View.GONE

            zoomToRoutes = true
        }
    }

    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val progress by bindView<View>(R.id.progress)

    private val mapFragment by bindFragment<TruckersMapFragment>(R.id.route_map)

    /**
     * The polyline built from the latest state, or null when that state has no route.
     */
    private var mapRouteObject: MapPolyline? = null

    private val switchScheme by bindView<MaterialButton>(R.id.switch_scheme)
    private val northOrientation by bindView<Button>(R.id.north_orientation)
    private val showRoute by bindView<Button>(R.id.route_overview)
    private val zoomIn by bindView<Button>(R.id.zoom_in)
    private val zoomOut by bindView<Button>(R.id.zoom_out)

    /**
     * False while a state is being drawn, so camera callbacks caused by the drawing don't record
     * initZoom.
     */
    private var zoomToRoutes: Boolean = false

    /**
     * Zoom level of the last camera callback received outside a render; stays 1.0 until one
     * arrives.
     */
    private var initZoom: Double = 1.0
    private var routeState: RouteState? = null
    /**
     * Last outlook sent to the camera; a new state moves the camera only when its outlook is not
     * equal to this one.
     */
    private var mapOutlook: MapOutlookState? = null

    override fun onInitializeViews() {

        progress.visibility = View.VISIBLE
        configureBack(toolbar)

        // Camera changes arrive in onMapCameraUpdated from here on.
        mapFragment.setCameraListener(this)
    }

    override fun onMapCameraUpdated(state: MapOutlookState?) {

        if (zoomToRoutes && state != null) {
            initZoom = state.zoomLevel
        }

        // Forwarded on every callback, including null states and those raised during a render.
        viewModel.onMapStateChange(state)
    }

    override suspend fun onBindViews() {

        switchScheme.setOnClickListener {
            // Syncs the current camera to the view model before the routes are refreshed.
            viewModel.onMapStateChange(mapFragment.mapState)

            // The refresh runs in the view model's scope, not in the fragment's.
            viewModel.viewModelScope.launch {
                viewModel.refreshRoutes()
            }
        }

        northOrientation.setOnClickListener {
            viewModel.onMapStateChange(mapFragment.mapState)
            viewModel.updateMapOutlook(UpdateMapOutlookKind.OrientToNorth)
        }

        showRoute.setOnClickListener {
            viewModel.onMapStateChange(mapFragment.mapState)
            // Moves the camera straight to the route's bounding box without going through the view
            // model; with no route yet, null is passed.
            mapFragment.setCenter(routeState?.raw?.value?.boundingBox)
        }

        zoomIn.setOnClickListener {
            // The zoom step is asked for just after the current camera state is sent, so a zoom
            // after a pinch follows the pinched level.
            viewModel.onMapStateChange(mapFragment.mapState)
            viewModel.updateMapOutlook(UpdateMapOutlookKind.IncrementZoomLevel)
        }

        zoomOut.setOnClickListener {
            viewModel.onMapStateChange(mapFragment.mapState)
            viewModel.updateMapOutlook(UpdateMapOutlookKind.DecrementZoomLevel)
        }

        mapFragment.addOnGestureListener(mapGestureListener)
    }

    override fun onTerminate(force: Boolean) {
        // Undoes the registration made in onBindViews.
        mapFragment.removeOnGestureListener()
    }

    /**
     * Built once, when the fragment is constructed, with this fragment as its target.
     */
    private val mapGestureListener: MapGestureListener<RouteOverviewMapFragment> = MapGestureListener(this)
}
