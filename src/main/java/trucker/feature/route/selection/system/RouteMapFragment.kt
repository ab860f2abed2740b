/*
 * Shows one or more truck routes on a map fragment and keeps the map's polylines, markers and
 * controls in step with the view model. onInitializeViews waits for the map to be ready and then
 * registers this fragment as its camera listener. onBindStates redraws routes, waypoint and POI
 * markers, the selection-mode UI and, once only, the zoom to the routes. onBindEvents adds
 * fuel-stop markers and carries out orientation and zoom events. onBindViews wires the buttons.
 * routeMarkers and fuelMarkers are shared, so either update path can replace the full marker set
 * without losing the other's markers.
 */
package trucker.feature.route.selection.system

import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.google.android.material.button.MaterialButton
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
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.UpdateMapOutlookKind
import trucker.common.maps.presentation.MapOutlookState
import trucker.common.maps.system.MapCameraListener
import trucker.common.maps.system.TruckersMapFragment
import trucker.feature.poi.system.Preconditions
import trucker.feature.poi.system.createWaypointMarker
import trucker.feature.poi.system.toMarkers
import trucker.feature.route.selection.presentation.RouteMapViewModel
import trucker.library.mvvm.system.BaseFragment

/**
 * Reports camera moves back to the view model through onMapCameraUpdated, so the view model holds
 * the camera the user last left.
 */
class RouteMapFragment : BaseFragment(R.layout.route_map_fragment), MapCameraListener {
    private val viewModel: RouteMapViewModel by viewModel()

    /**
     * Render data for one waypoint of the first route; number is empty for the start and the
     * destination, and anchor is false only for the start.
     */
    private data class WaypointLook(
        val iconId: Int,
        val number: String,
        val coordinate: GeoCoordinates,
        val anchor: Boolean
    )

    /**
     * Each view is looked up on every access through requireView, so these getters work only while
     * the fragment's view exists.
     */
    private val progress get() = requireView().requireViewById<View>(R.id.progress)

    /**
     * The non-null cast throws if no child fragment with this id is attached yet.
     */
    private val mapFragment get() =
        childFragmentManager.findFragmentById(R.id.route_map) as TruckersMapFragment

    private val switchScheme get() = requireView().requireViewById<MaterialButton>(R.id.switch_scheme)

    private val northOrientation get() = requireView().requireViewById<Button>(R.id.north_orientation)

    private val hideMarkers get() = requireView().requireViewById<Button>(R.id.hide_markers)

    private val showRoute get() = requireView().requireViewById<Button>(R.id.route_overview)

    private val zoomIn get() = requireView().requireViewById<Button>(R.id.zoom_in)

    private val zoomOut get() = requireView().requireViewById<Button>(R.id.zoom_out)

    private val confirmNewPoint get() =
        requireView().requireViewById<Button>(R.id.select_location_confirm)

    private val cancelNewPoint get() =
        requireView().requireViewById<Button>(R.id.select_location_cancel)

    private val cancelConfirmGroup get() =
        requireView().requireViewById<ConstraintLayout>(R.id.select_location_sheet)

    private val selectLocationCrosshair get() =
        requireView().requireViewById<ImageView>(R.id.select_location_crosshair)

    override fun onInitializeViews() {
        progress.visibility = View.VISIBLE
        // The map's view comes once the pager has placed this page and the map is ready.
        viewLifecycleOwner.lifecycleScope.launch {
            // Suspends until the map reports it is ready, so the listener is never set on an
            // unready map; the view lifecycle scope cancels this wait if the view is destroyed
            // first.
            mapFragment.initialized().first()
            mapFragment.setCameraListener(this@RouteMapFragment)
        }
    }

    /**
     * Merges every route's bounding box into one box enclosing all of them, so two routes are
     * framed together; with no routes, null is passed to setCenter.
     */
    private fun zoomTo(routes: List<RouteMapViewModel.State.RouteState>) {
        mapFragment.setCenter(
            routes.map { state -> state.raw.value.boundingBox }
                .takeIf(List<GeoBox>::isNotEmpty)
                ?.let(GeoBox::envelopeGeoBoxes)
        )
    }

    /**
     * Cached copy of the latest routes, so the route overview button can re-frame them without
     * asking the view model.
     */
    private var routeStates: List<RouteMapViewModel.State.RouteState> = emptyList()

    /**
     * Starts as a plain Job so the first state has something to cancel.
     */
    private var setShowRouteJob: Job = Job()

    /**
     * Set to false by the first state so later states don't move a camera the user may have
     * panned.
     */
    private val firstZoomToRoutes = AtomicBoolean(true)

    private val mapGestureListener = MapGestureListener(this)

    private var routeMarkers: List<MapMarker> = emptyList()

    private var fuelMarkers: List<MapMarker> = emptyList()

    override suspend fun onBindStates() {
        // The map's initialized flow is passed in, and the lambda runs once for every state
        // delivered.
        viewModel.bindStates(mapFragment.initialized()) { state ->
            progress.visibility = View.GONE
            northOrientation.isVisible = state.northOrientationControlsAvailable
            val inSelectionMode = state.inSelectionMode
            val routes = state.routes
            switchScheme.setIconId(state.mapSchemeIcon)
            mapFragment.setScheme(state.mapScheme)
            // Each route is drawn as a 9 px line over a 10 px outline; the list is reversed, so
            // the first route, whose waypoints and route view are used below, comes last.
            mapFragment.addPolylines(
                routes = routes.map { state ->
                    val solidColor = requireContext().getColor(state.color.solid)
                    val outlineColor = requireContext().getColor(state.color.outline)
                    MapPolyline(
                        state.raw.value.geometry,
                        MapPolyline.SolidRepresentation(
                            MapMeasureDependentRenderSize(RenderSize.Unit.PIXELS, 9.0),
                            Color.valueOf(solidColor),
                            MapMeasureDependentRenderSize(RenderSize.Unit.PIXELS, 10.0),
                            Color.valueOf(outlineColor),
                            LineCap.ROUND
                        )
                    )
                }.asReversed()
            )
            // Only the first route's waypoints get markers.
            val routeWaypoints = routes.firstOrNull()?.waypoints
            val waypointCount = routeWaypoints?.size ?: 0
            // With four waypoints, index 0 gets the start icon with no number, indexes 1 and 2 get
            // orange pins labelled "2" and "3", and index 3 gets the destination icon with no
            // number; a single waypoint takes the start icon because the first check wins.
            val waypoints = routeWaypoints
                ?.mapIndexed { index, waypoint ->
                    WaypointLook(
                        iconId = if (index == 0) state.startRouteIconId
                        else if (index == waypointCount - 1) R.drawable.ic_destination
                        else R.drawable.ic_map_pin_orange,
                        number = if (index == 0 || index == waypointCount - 1) ""
                        else (index + 1).toString(),
                        coordinate = waypoint.coordinate.run {
                            // The model keeps latitude and longitude as angle objects, so their
                            // degree values are read out for the map coordinate.
                            GeoCoordinates(
                                latitude.degrees,
                                longitude.degrees
                            )
                        },
                        anchor = index != 0
                    )
                } ?: emptyList()
            // Waypoints are skipped if the fragment has no context, but the POI markers appended
            // after them use requireContext, which throws in that case.
            routeMarkers = waypoints.mapNotNull { waypoint ->
                    return@mapNotNull context
                        ?.let { context ->
                            MapMarker(
                                waypoint.coordinate,
                                MapImageFactory.fromBitmap(
                                    createWaypointMarker(
                                        context = context,
                                        waypoint = waypoint.number,
                                        id = waypoint.iconId
                                    )
                                )
                            )
                                .also { marker ->
                                    if (waypoint.anchor) {
                                        // Bottom-centre anchor puts the pin's tip on the
                                        // coordinate; the start marker keeps the default anchor.
                                        marker.setAnchor(Anchor2D(0.5, 1.0))
                                    }
                                }
                        }
                } + state.pois.toMarkers(requireContext(), false)
            // Fuel markers from onBindEvents are kept, because replaceMarkers swaps the whole set.
            mapFragment.replaceMarkers(markers = routeMarkers + fuelMarkers)
            cancelConfirmGroup.visibility = if (inSelectionMode) View.VISIBLE
            else View.GONE
            selectLocationCrosshair.visibility = if (inSelectionMode) View.VISIBLE
            else View.GONE
            val firstRoute = routes.firstOrNull()
            // Cancels the previous showRoute call, so a slow call for an older state can't finish
            // after the current one.
            setShowRouteJob.cancel()
            setShowRouteJob = viewLifecycleOwner.lifecycleScope.launch {
                mapFragment.showRoute(routeState = firstRoute)
            }
            // The markers button is dimmed while its control is pressed.
            hideMarkers.alpha = if (state.markersControlPressed) 0.65f else 1.0f
            // Kept for the route overview button and the first zoom below.
            routeStates = routes
            // Only the first received state zooms the camera to the routes
            if (firstZoomToRoutes.compareAndSet(true, false)) {
                zoomTo(routeStates)
            }
        }
    }

    override suspend fun onBindEvents() {
        // Keeps onBindEvents suspended until both collectors finish.
        coroutineScope {
            launch {
                // Upcoming POIs become fuel markers and replace the previous fuel set.
                viewModel.observeUpcomingPoi()
                    .map { poiState -> poiState.raw }
                    .bindBy { pois ->
                        fuelMarkers = Preconditions.toFuelMarkers(
                                context = requireContext(),
                                list = pois
                            )
                        // Route markers are included, so fuel updates don't wipe the waypoints.
                        mapFragment.replaceMarkers(markers = routeMarkers + fuelMarkers)
                    }
            }
            launch {
                // Orient and zoom requests from the buttons arrive here and are applied to the
                // map.
                viewModel.events.asSharedFlow().bindBy { event ->
                    when (event) {
                        is RouteMapViewModel.Event.OrientTo -> mapFragment.setOrientation()
                        is RouteMapViewModel.Event.ZoomBy -> mapFragment.setZoomLevelBy(event.change)
                    }
                }
            }
        }
    }

    override suspend fun onBindViews() {
        switchScheme.setOnClickListener {
            // Each control first reports the current camera, so the view model's next change
            // starts from where the map is now.
            viewModel.onMapStateChange(mapState = mapFragment.getMapState())
            // Runs in the view model's scope, so the work is not tied to the view's lifecycle.
            viewModel.viewModelScope.launch {
                viewModel.onSwitchSchemeBlock()
            }
        }
        northOrientation.setOnClickListener {
            viewModel.onMapStateChange(mapState = mapFragment.getMapState())
            viewModel.updateMapOutlook(kind = UpdateMapOutlookKind.OrientToNorth)
            // The camera change itself is done by the events collector in onBindEvents.
            viewModel.events.tryEmit(RouteMapViewModel.Event.OrientTo())
        }
        showRoute.setOnClickListener {
            // Uses the cached routes; an empty cache passes null to setCenter.
            zoomTo(routeStates)
        }
        zoomIn.setOnClickListener {
            viewModel.onMapStateChange(mapState = mapFragment.getMapState())
            // The view model's outlook and the actual camera move are updated separately, through
            // updateMapOutlook and the ZoomBy event.
            viewModel.updateMapOutlook(kind = UpdateMapOutlookKind.IncrementZoomLevel)
            viewModel.events.tryEmit(RouteMapViewModel.Event.ZoomBy(change = 1.0))
        }
        zoomOut.setOnClickListener {
            viewModel.onMapStateChange(mapState = mapFragment.getMapState())
            viewModel.updateMapOutlook(kind = UpdateMapOutlookKind.DecrementZoomLevel)
            viewModel.events.tryEmit(RouteMapViewModel.Event.ZoomBy(change = -1.0))
        }
        hideMarkers.setOnClickListener {
            viewModel.viewModelScope.launch {
                viewModel.onHideMarkersBlock()
            }
        }
        cancelNewPoint.setOnClickListener {
            viewModel.storeSelectionMode(enabled = false)
        }
        confirmNewPoint.setOnClickListener {
            // If the map has no state yet, the tap does nothing and selection mode stays on.
            mapFragment.getMapState()?.apply {
                viewModel.storeSelectionMode(enabled = false)
                // The picked point is the map centre, marked on screen by the crosshair.
                val coordinates = center.run {
                    Coordinate.fromDoubles(
                        latitude,
                        longitude
                    )
                }
                viewModel.viewModelScope.launch {
                    viewModel.loadCoordinate(coordinates = coordinates)
                }
            }
        }
        // The click listeners are set before this wait, so the buttons are wired even while the
        // map is still loading; the gesture listener is added only once the map is ready.
        mapFragment.initialized().first()
        mapFragment.addOnGestureListener(onGestureListener = mapGestureListener)
    }

    /**
     * Called by the map on camera changes once onInitializeViews has registered this fragment.
     */
    override fun onMapCameraUpdated(state: MapOutlookState) {
        viewModel.onMapStateChange(mapState = state)
    }

    override fun onTerminate(terminate: Boolean) {
        // The gesture listener is removed whatever the terminate flag is.
        mapFragment.removeOnGestureListener()
    }
}
