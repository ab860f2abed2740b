/*
 * Hosts the discover map screen: it binds its views, hands button clicks, sheet hide events, map
 * gestures and camera moves to helper classes and to DiscoverViewModel, and draws POI markers from
 * DiscoverPoiViewModel state on either a HERE or a Google map. onInitializeViews hides all three
 * bottom sheets, registers the camera listener and starts state binding on the view lifecycle.
 * onBindViews then wires the click listeners, sheet callbacks and gesture listener. onTerminate
 * removes those callbacks and listeners and clears the shared HERE icon provider.
 */
package trucker.feature.discover.system

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.here.sdk.mapview.IconProvider
import com.truckersreport.hammer.R

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.common.discover.model.DiscoverBottomSheetMode
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.presentation.MapOutlookState
import trucker.common.maps.system.MapCameraListener
import trucker.common.maps.system.TruckersMapFragment
import trucker.feature.discover.presentation.DiscoverPoiViewModel
import trucker.feature.discover.presentation.DiscoverViewModel
import trucker.library.mvvm.system.BaseFragment
import com.here.sdk.mapview.MapMarker
import trucker.common.design.system.dpToIntPx
import trucker.feature.poi.google.GoogleMarker
import trucker.library.mvvm.system.windowInsets
import trucker.library.mvvm.system.onHideCallback
import trucker.library.logging.logD

class DiscoverFragment : BaseFragment(R.layout.discover_fragment), MapCameraListener {

    val viewModel: DiscoverViewModel by viewModel()

    internal val poiViewModel: DiscoverPoiViewModel by viewModel()

    /**
     * Nullable because the map child fragment may be absent, so every use below goes through a
     * safe call.
     */
    val mapFragment: TruckersMapFragment? by bindFragment<TruckersMapFragment>(R.id.map)

    internal val startRoute: FloatingActionButton by bindView(R.id.start_route)

    val toolbar: Toolbar by bindView(R.id.discover_toolbar)

    internal val searchContainer: ViewGroup by bindView(R.id.search_group)
    internal val searchQuery: TextView by bindView(R.id.toolbar_search_query_text)
    private val closeSearch: ImageView by bindView(R.id.toolbar_close_search_mode)
    private val mapSettings: Button by bindView(R.id.map_settings)
    internal val searchToolbar: ViewGroup by bindView(R.id.toolbar_search)

    internal val progress: ViewGroup by bindView(R.id.poi_request)
    internal val errorView: ViewGroup by bindView(R.id.error_placeholder)
    private val retry: Button by bindView(R.id.poi_detail_retry)

    internal val progressBar: ProgressBar by bindView(R.id.progress_indicator)

    internal val filterToolbar: View by bindView(R.id.filter_toolbar)
    private val filterToolbarBack: View by bindView(R.id.filter_category_back)
    internal val filterToolbarText: TextView by bindView(R.id.filter_category_name)
    private val filterToolbarSearch: View by bindView(R.id.filter_category_search)
    internal val filterFragment: View by bindView(R.id.filter_fragment)
    internal val mapContentSheetContainer: ViewGroup by bindView(R.id.map_content_sheet_container)
    /**
     * Bound with bindViewSafe, so the layout may lack this sheet; mapContentSheetBehavior and
     * every use of it are null-aware for that reason.
     */
    private val mapContentSheet: ViewGroup? by bindViewSafe<ViewGroup?>(R.id.map_content_sheet)

    internal val northOrientation: Button by bindView(R.id.north_orientation)
    internal val zoomIn: Button by bindView(R.id.zoom_in)
    internal val zoomOut: Button by bindView(R.id.zoom_out)
    internal val lockLocation: Button by bindView(R.id.lock_location)
    internal val hideMarkers: Button by bindView(R.id.hide_markers)

    internal val selectLocationCrosshair: View by bindView(R.id.select_location_crosshair)
    private val selectLocationConfirm: Button by bindView(R.id.select_location_confirm)
    private val selectLocationCancel: Button by bindView(R.id.select_location_cancel)
    private val selectLocationSheet: ViewGroup by bindView(R.id.select_location_sheet)

    internal val poiDetailSheetContainer: ViewGroup by bindView(R.id.poi_detail_sheet_container)
    private val poiDetailSheet: ViewGroup by bindView(R.id.poi_detail_sheet)

    /**
     * Each read calls BottomSheetBehavior.from, which looks up the behavior in the sheet's layout
     * params rather than caching it here.
     */
    val selectLocationSheetBehavior
        get() = BottomSheetBehavior.from(selectLocationSheet)

    val poiDetailSheetBehavior
        get() = BottomSheetBehavior.from(poiDetailSheet)

    val mapContentSheetBehavior: BottomSheetBehavior<ViewGroup>?
        get() = mapContentSheet?.let { BottomSheetBehavior.from(it) }

    /**
     * Kept in fields so the same callback instances added in onBindViews can be removed in
     * onTerminate.
     */
    private val selectLocationHideCallback = onHideCallback { DiscoverFragmentLambda0(this, 1)() }

    private val poiDetailHideCallback = onHideCallback { DiscoverFragmentLambda0(this, 3)() }

    private val mapContentHideCallback = onHideCallback { DiscoverFragmentLambda0(this, 2)() }

    internal val sheetStatesToHideStartRoute = listOf(
        DiscoverBottomSheetMode.PICKER,
        DiscoverBottomSheetMode.POI,
        DiscoverBottomSheetMode.MAP_CONTENT,
    )

    /**
     * Held in a field so one listener instance is registered in onBindViews; onTerminate removes
     * it with a call that takes no listener argument.
     */
    private val mapGestureListener = DiscoverFragmentMapGestureListener(this)

    /**
     * Sets absolute margin and padding values rather than adding to them, so calling it again from
     * both onInitializeViews and onBindStates does not stack the inset.
     */
    fun checkStatusBarHeight() {
        val insets = windowInsets()
        // With no insets available the top inset falls back to 0, leaving just the 8 dp margin on
        // the search container.
        val topInset = insets?.top ?: 0
        searchContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
            logD("checkStatusBarHeight: topInset = $topInset")
            // For example, if dp8 works out to 16 px and the top inset is 48 px, the search
            // container gets a top margin of 64 px.
            topMargin = dp8 + topInset
        }
        toolbar.setPadding(
            /* left = */ toolbar.paddingLeft,
            /* top = */ topInset,
            /* right = */ toolbar.paddingRight,
            /* bottom = */ toolbar.paddingBottom
        )
        filterToolbar.setPadding(
            /* left = */ filterToolbar.paddingLeft,
            /* top = */ topInset,
            /* right = */ filterToolbar.paddingRight,
            /* bottom = */ filterToolbar.paddingBottom
        )
    }

    /**
     * Each event from the view model's flow is handled by a fresh DiscoverFragmentOnBindEvents
     * built for this fragment.
     */
    override suspend fun onBindEvents() =
        viewModel.events.asSharedFlow() bindBy { DiscoverFragmentOnBindEvents(this).onEvent(it) }

    override suspend fun onBindStates() {
        checkStatusBarHeight()
        // coroutineScope suspends until every coroutine started by onScope has finished, so this
        // call lasts as long as those bindings do.
        coroutineScope { DiscoverFragmentOnBindEvents(this@DiscoverFragment).onScope(this) }
    }

    override suspend fun onBindViews() {
        configureBackAction { DiscoverFragmentLambda0(this, 0)() }
        mapSettings.setOnClickListener(DiscoverFragmentLambda1(this, 11))
        searchContainer.setOnClickListener(DiscoverFragmentLambda1(this, 9))
        closeSearch.setOnClickListener(DiscoverFragmentLambda1(this, 13))
        northOrientation.setOnClickListener(DiscoverFragmentLambda1(this, 7))
        zoomIn.setOnClickListener(DiscoverFragmentLambda1(this, 2))
        zoomOut.setOnClickListener(DiscoverFragmentLambda1(this, 3))
        lockLocation.setOnClickListener(DiscoverFragmentLambda1(this, 5))
        // The long press is consumed, so the plain click listener does not also fire.
        lockLocation.setOnLongClickListener(MapPickerLongClickListener(this))
        selectLocationConfirm.setOnClickListener(DiscoverFragmentLambda1(this, 1))
        selectLocationCancel.setOnClickListener(DiscoverFragmentLambda1(this, 0))
        selectLocationSheetBehavior.addBottomSheetCallback(selectLocationHideCallback)
        poiDetailSheetBehavior.addBottomSheetCallback(poiDetailHideCallback)
        mapContentSheetBehavior?.addBottomSheetCallback(mapContentHideCallback)
        mapFragment?.addOnGestureListener(mapGestureListener)
        retry.setOnClickListener(DiscoverFragmentLambda1(this, 6))
        startRoute.setOnClickListener(DiscoverFragmentLambda1(this, 4))
        filterToolbarBack.setOnClickListener(DiscoverFragmentLambda1(this, 8))
        filterToolbarSearch.setOnClickListener(DiscoverFragmentLambda1(this, 12))
        hideMarkers.setOnClickListener(DiscoverFragmentLambda1(this, 10))
        // The icon provider is replaced only once HERE map setup is done and the map view has a
        // context; otherwise the earlier value stays until onTerminate clears it.
        if (HereSDKManager.isMapInitFinished()) {
            HereSDKManager.iconProvider = mapFragment?.mapViewValid?.mapContext?.let { IconProvider(it) }
        }
    }

    /** Puts the POI markers and clusters of [state] on whichever map is showing. */
    internal suspend fun onPoiState(mapFragment: TruckersMapFragment, state: DiscoverPoiViewModel.State) {
        // The flag is read once, so the markers are built for the same map kind that then receives
        // them.
        val here = HereSDKManager.isMapInitFinished
        val markers = coroutineScope { DiscoverMarkersLambda(state, requireContext(), here)(this) }
        if (here) {
            mapFragment.replaceMarkers(markers.filterIsInstance<MapMarker>())
        } else {
            // Google path: the map is cleared of everything first, and a marker's info is stored
            // as its tag only when addMarker returns a marker.
            mapFragment.googleMap?.withMapReady { map ->
                map.clear()
                markers.filterIsInstance<GoogleMarker>().forEach { map.addMarker(it.options)?.tag = it.info }
            }
        }
    }

    /** Once the map is up, it opens where the user left it. */
    internal fun onMapInitialized() {
        mapFragment?.setInitialOutlook()
    }

    override fun onInitializeViews() {
        // The view model observes the view lifecycle, not the fragment lifecycle, so it follows
        // the view being created and destroyed.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        checkStatusBarHeight()
        configureBack(toolbar) { DiscoverFragmentLambda0(this, 5)() }
        // Launched in the view lifecycle scope, so the state binding is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch { DiscoverFragmentOnBindStates(this@DiscoverFragment).bindBy() }
        // All sheets start hidden. The POI and map-content sheets are made hideable first, as a
        // sheet refuses the hidden state otherwise; they can then be swiped away again, which
        // fires their hide callbacks.
        mapContentSheetContainer.visibility = View.GONE
        poiDetailSheetBehavior.isHideable = true
        mapContentSheetBehavior?.isHideable = true
        setSheetState(poiDetailSheetBehavior, false)
        setSheetState(selectLocationSheetBehavior, false)
        mapContentSheetBehavior?.let { setSheetState(it, false) }
        // Routes camera changes to onMapCameraUpdated and from there to the view model.
        mapFragment?.setCameraListener(this)
    }

    override fun onMapCameraUpdated(state: MapOutlookState?) {
        viewModel.onMapStateChange(state)
    }

    /**
     * Clears the shared icon provider and resets the selection sheet and POI filter in the view
     * model, then removes each listener and callback added in onBindViews.
     */
    override fun onTerminate(removing: Boolean) {
        HereSDKManager.iconProvider = null
        viewModel.onCloseSelectionSheet()
        viewModel.onPoiFilter()
        mapFragment?.removeOnGestureListener()
        selectLocationSheetBehavior.removeBottomSheetCallback(selectLocationHideCallback)
        poiDetailSheetBehavior.removeBottomSheetCallback(poiDetailHideCallback)
        mapContentSheetBehavior?.removeBottomSheetCallback(mapContentHideCallback)
    }

    /**
     * Moves a sheet only between hidden and shown: the select-location sheet is shown expanded,
     * any other sheet collapsed.
     */
    fun setSheetState(behavior: BottomSheetBehavior<*>, isVisible: Boolean) {
        val state = behavior.state
        // Only collapsed or expanded count as shown. For example, with isVisible true and the
        // state EXPANDED both sides are true, so it returns. With isVisible false and the state
        // DRAGGING or HIDDEN both sides are false, so it also returns without hiding.
        val isMismatch = isVisible ==
            (state == BottomSheetBehavior.STATE_COLLAPSED || state == BottomSheetBehavior.STATE_EXPANDED)
        if (isMismatch) return
        val targetState =
            if (!isVisible) BottomSheetBehavior.STATE_HIDDEN else when (behavior) {
                // Matches against the behavior currently attached to the select-location sheet.
                selectLocationSheetBehavior -> BottomSheetBehavior.STATE_EXPANDED
                else -> BottomSheetBehavior.STATE_COLLAPSED
            }
        behavior.state = targetState
    }

    /**
     * Lazy because resources are only available once the fragment is attached; holds 8 dp
     * converted to whole pixels by dpToIntPx.
     */
    private val dp8 by lazy { resources.dpToIntPx(8) }
}
