/*
 * Shows a route on a map together with fuel stations along it, a scrollable summary list and two
 * tabs that choose which stations are listed. The zoom and overview buttons do not touch the map
 * directly: they emit events into the view model's event flow, and onBindEvents collects that flow
 * and drives the map. onBindStates renders each view-model state: it selects the matching tab,
 * draws the route and numbered waypoints once, applies the map scheme, refreshes the list and
 * replaces the station markers. Listeners added in onBindViews are removed again in onTerminate.
 */
package trucker.feature.route.cheapest.fuel.system

import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.truckersreport.hammer.R

import com.here.sdk.core.Anchor2D
import com.here.sdk.core.Color
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.mapview.LineCap
import com.here.sdk.mapview.MapImageFactory
import com.here.sdk.mapview.MapMarker
import com.here.sdk.mapview.MapMeasureDependentRenderSize
import com.here.sdk.mapview.MapPolyline
import com.here.sdk.mapview.RenderSize

import kotlinx.coroutines.flow.asSharedFlow

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.common.maps.system.TruckersMapFragment
import trucker.feature.poi.system.createWaypointMarker
import trucker.feature.poi.system.toMarkers
import trucker.feature.poi.system.toFuelMarkers
import trucker.library.mvvm.system.bindViewSafe
import trucker.feature.route.cheapest.fuel.presentation.CheapestFuelViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider
import trucker.library.mvvm.system.bindFragment
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.configureAsList
import trucker.library.mvvm.system.onHideCallback

class CheapestFuelFragment : BaseFragment(R.layout.cheapest_fuel_fragment) {

    companion object

    val viewModel by viewModel<CheapestFuelViewModel>()
    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val sectionTabs by bindView<TabLayout>(R.id.section_tabs)
    private val mapFragment by bindFragment<TruckersMapFragment>(R.id.route_map)
    private val summaryList by bindView<RecyclerView>(R.id.summary_sheet)
    private val showRoute by bindView<Button>(R.id.route_overview)
    private val zoomIn by bindView<Button>(R.id.zoom_in)
    private val zoomOut by bindView<Button>(R.id.zoom_out)

    /**
     * Nullable because the layout may lack this container; every bottom-sheet step below runs only
     * when it is present.
     */
    private val summarySheet by bindViewSafe<ViewGroup>(R.id.summary_sheet_container)
    /**
     * Stays false until a state carrying a route has been drawn, so the route polyline and
     * waypoints are added to the map once rather than on every state.
     */
    private var isRouteRendered = false
    /**
     * Added to the summary list's bottom-sheet behavior in onBindViews and removed in onTerminate,
     * both only when the sheet container exists.
     */
    private val summarySheetCallback = onHideCallback()

    private val mapGestureListener = object : TruckersMapFragment.GestureListener {
        override fun onGesture(state: TruckersMapFragment.GestureState) {
            if (state == TruckersMapFragment.GestureState.BEGIN) {
                when {
                    // The behavior is looked up from summaryList, not from the container; the
                    // container check only decides whether the sheet is collapsed when a map
                    // gesture begins.
                    summarySheet != null -> BottomSheetBehavior.from(summaryList).state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }
    }

    override fun onInitializeViews() {
        toolbar.configureBack()
        summaryList.configureAsList(CheapestFuelAdapter(viewModel), ItemDivider.NONE)
        sectionTabs.visibility = View.INVISIBLE
    }

    override suspend fun onBindViews() {

        showRoute.setOnClickListener {
            // Uses the latest state; if the route has not loaded yet, the button does nothing.
            viewModel.last().route?.let {
                viewModel.events.tryEmit(
                    CheapestFuelViewModel.Event.ZoomTo(it.route)
                )
            }
        }

        zoomIn.setOnClickListener {
            // Zoom steps of plus or minus 1.0 go through the event flow so that onBindEvents is
            // the single place that changes the map's zoom.
            viewModel.events.tryEmit(CheapestFuelViewModel.Event.ZoomBy(1.0))
        }
        zoomOut.setOnClickListener {
            viewModel.events.tryEmit(CheapestFuelViewModel.Event.ZoomBy(-1.0))
        }

        sectionTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab 0 calls setFuelStationScreen with entireRoute true and tab 1 with false; any
                // other position returns without calling the view model.
                viewModel.setFuelStationScreen(
                    entireRoute = when (tab.position) {
                        0 -> true
                        1 -> false
                        else -> return
                    }
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit

            // Left empty so that onBindStates selecting the tab that is already selected does not
            // call setFuelStationScreen again.
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        mapFragment.addOnGestureListener(mapGestureListener)

        summarySheet?.let {
            BottomSheetBehavior.from(summaryList)
                .addBottomSheetCallback(summarySheetCallback)

        }
    }

    override suspend fun onBindEvents() = bindBy(viewModel.events.asSharedFlow()) { event ->
        when (event) {
            is CheapestFuelViewModel.Event.ZoomBy -> mapFragment.setZoomLevelBy(event.change)
            is CheapestFuelViewModel.Event.ZoomTo -> mapFragment.setCenter(event.route.raw.value.boundingBox)
        }
    }

    /**
     * Besides the view model, bindStates receives mapFragment.initialized().
     */
    override suspend fun onBindStates() = bindStates(viewModel, mapFragment.initialized()) { state ->
        sectionTabs.selectTab(
            sectionTabs.getTabAt(
                if (state.allFuelStationSelected) {
                    // A state with allFuelStationSelected selects tab 1, otherwise tab 0;
                    // selecting a tab that is not yet selected fires onTabSelected, which reports
                    // that choice back to the view model.
                    1
                } else {
                    0
                }
            )
        )
        // The route and its waypoints are drawn only once
        if (!isRouteRendered) {

            // The flag is set only once a state carries the route, so states before it (while the
            // route is still loading) leave the drawing to a later state.
            isRouteRendered = state.route != null
            state.route?.let { route ->
                val raw = route.route.raw
                val lineColor = requireContext().getColor(R.color.routeA)
                val lineOutlineColor = requireContext().getColor(R.color.routeOutlineA)
                // The line is 9 pixels wide with a 10 pixel outline in the route colors, and has
                // round caps.
                val mapPolyline = MapPolyline(
                    raw.value.geometry,
                    MapPolyline.SolidRepresentation(
                        MapMeasureDependentRenderSize(RenderSize.Unit.PIXELS, 9.0),
                        Color.valueOf(lineColor),
                        MapMeasureDependentRenderSize(RenderSize.Unit.PIXELS, 10.0),
                        Color.valueOf(lineOutlineColor),
                        LineCap.ROUND
                    )
                )
                mapFragment.addPolylines(listOf(mapPolyline))

                // Fits the map view to the route's bounding box when the route is first drawn.
                mapFragment.setCenter(raw.value.boundingBox)

                // Waypoints are labelled from 1, so the waypoint at index 0 gets the label "1".
                mapFragment.replaceMarkers(route.route.originalWaypoints.mapIndexed { index, waypoint ->
                    val bitmap = createWaypointMarker(
                        requireContext(),
                        (index + 1).toString(),
                        R.drawable.ic_map_pin_orange
                    )
                    val coordinate = waypoint.coordinate
                    MapMarker(
                        GeoCoordinates(coordinate.latitude.degrees, coordinate.longitude.degrees),
                        MapImageFactory.fromBitmap(bitmap)
                    ).apply {
                        // Anchor (0.5, 1.0) puts the bottom centre of the pin image on the
                        // waypoint coordinate.
                        anchor = Anchor2D(
                            0.5, 1.0
                        )
                    }
                })
            }

        }
        state.mapScheme?.let(mapFragment::setScheme)

        // The cast holds because onInitializeViews set a CheapestFuelAdapter on this list.
        val summaryAdapter = summaryList.adapter as CheapestFuelAdapter

        summaryAdapter.submitList(state.rows)

        // With allFuelStationSelected the markers come from allPois, otherwise from pois.
        if (state.allFuelStationSelected) {
            mapFragment.replaceMarkers(
                state.allPois.toMarkers(requireContext(), false)
            )
        } else {
            mapFragment.replaceMarkers(state.pois.toFuelMarkers(requireContext()))
        }

        // The tabs start INVISIBLE; this setter makes them VISIBLE, or GONE when hideTabs is set.
        sectionTabs.isVisible = !state.hideTabs
    }

    /**
     * Undoes what onBindViews registered: the map gesture listener, the tab listeners and, if the
     * container exists, the bottom-sheet callback.
     */
    override fun onTerminate(force: Boolean) {
        mapFragment.removeOnGestureListener()
        sectionTabs.clearOnTabSelectedListeners()
        summarySheet?.let {
            BottomSheetBehavior.from(summaryList)
                .removeBottomSheetCallback(summarySheetCallback)
        }
    }
}
