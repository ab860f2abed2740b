/*
 * Runs the turn-by-turn guidance screen by binding a map fragment, an itinerary fragment, overlay
 * buttons and two bottom sheets (POI detail and the dashboard menu) to GuidanceViewModel.
 * onInitializeViews sets up the layout, picture-in-picture handling and night route colors.
 * onBindViews wires the clicks, gestures and sheet callbacks, and onBindStates renders each view
 * model state, with mapFragment.initialized() passed to bindStates. Event handling is handed to
 * GuidanceFragmentOnBindEvents2. Inset margins are applied through checkStatusBarHeight at start
 * and again on every PiP change, and onTerminate removes the PiP layout listener and both sheet
 * callbacks and stops any location simulation.
 */
package trucker.feature.guidance.system

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.here.sdk.core.Color
import com.here.sdk.core.GeoBox
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.navigation.LocationSimulator
import com.here.sdk.navigation.RouteProgressColors
import com.here.sdk.navigation.VisualNavigatorColors
import com.here.sdk.routing.SectionTransportMode
import com.truckersreport.hammer.R
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.BoundingBox
import trucker.common.maps.presentation.MapOutlookState
import trucker.common.maps.system.MapCameraListener
import trucker.common.maps.system.TruckersMapFragment
import trucker.feature.guidance.presentation.GuidanceViewModel
import trucker.feature.itinerary.system.ItineraryFragment
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindFragment
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.bindViewSafe
import trucker.library.mvvm.system.isLandscape
import trucker.library.logging.logFirebase
import trucker.library.mvvm.system.onHideCallback
import trucker.library.mvvm.system.onSlideCallback
import trucker.library.mvvm.system.viewModel
import trucker.library.mvvm.system.windowInsets

/**
 * As a MapCameraListener it registers itself with the map in onInitializeViews, so every camera
 * change reaches the view model through onMapCameraUpdated.
 */
class GuidanceFragment : BaseFragment(R.layout.guidance_fragment), MapCameraListener {
    private companion object

    /**
     * Internal because the click, long-click and dialog listener classes in this package call into
     * the view model directly.
     */
    internal val viewModel: GuidanceViewModel by viewModel()

    private val progress: Group by bindView(R.id.progress)
    private val itineraryFragment: ItineraryFragment by bindFragment(R.id.guidance_itinerary)
    /**
     * Internal for the same reason: the listener classes read its mapState before zooming or
     * switching orientation.
     */
    internal val mapFragment: TruckersMapFragment by bindFragment(R.id.guidance_map)
    private val recenter: Button by bindView(R.id.recenter)
    private val mapSettings: Button by bindView(R.id.map_settings)
    private val voiceGuidance: MaterialButton by bindView(R.id.voice_guidance)
    private val orientation: Button by bindView(R.id.orientation)
    private val zoomIn: Button by bindView(R.id.zoom_in)
    private val zoomOut: Button by bindView(R.id.zoom_out)
    private val report: Button by bindView(R.id.report)
    private val gpsSignalLostIndicator: ConstraintLayout by bindView(R.id.gps_signal_lost_indicator)
    private val gpsSignalLostTitle: TextView by bindView(R.id.gps_signal_lost_title)
    private val voiceDataMissingBanner: ConstraintLayout by bindView(R.id.voice_data_missing_banner)
    private val voiceDataMissingInstall: MaterialButton by bindView(R.id.voice_data_missing_install)
    private val voiceDataMissingDismiss: ImageView by bindView(R.id.voice_data_missing_dismiss)
    private val poiDetailSheetContainer: ViewGroup by bindView(R.id.poi_detail_sheet_container)
    /**
     * Bound as nullable, so every POI sheet step below is skipped when this view is not found in
     * the layout.
     */
    private val poiDetailSheet: ViewGroup? by bindViewSafe(R.id.poi_detail_sheet)
    private val alternativeRouteContainer: FrameLayout by bindView(R.id.alternative_route_container)
    private val dashboardContainer: ViewGroup by bindView(R.id.dashboard_container)
    private val dashboardSheetContainer: View by bindView(R.id.dashboard_sheet_container)
    private val dashboardGuideline: Guideline by bindView(R.id.dashboard_guideline)
    /**
     * Nullable like the POI sheet, so the slide callback only rotates the chevron when the view
     * exists.
     */
    private val menuArrow: ImageView? by bindViewSafe(R.id.guidance_menu_chevron)

    private val speedContainer: FrameLayout by bindView(R.id.speed_container)
    private val maneuverContainer: FrameLayout by bindView(R.id.upcoming_maneuver_container)
    private val alertContainer: FrameLayout by bindView(R.id.guidance_alert_container)
    private val skipWaypointContainer: FrameLayout by bindView(R.id.guidance_skip_waypoint_container)
    private val hudContainer: FrameLayout by bindView(R.id.hud_fragment_container)
    private val routeWarningContainer: FrameLayout by bindView(R.id.route_warning_fragment_container)
    private val laneGuidanceContainer: FrameLayout by bindView(R.id.lane_container)
    private val summaryContainer: FrameLayout by bindView(R.id.guidance_summary_fragment_container)
    private val junctionContainer: FrameLayout by bindView(R.id.junction_fragment_container)
    /**
     * Nullable as well; the overlay list built in GuidanceFragmentLambda1 drops it with
     * filterNotNull when it is absent.
     */
    private val maneuverDirection: FrameLayout? by bindViewSafe(R.id.maneuver_direction_container)
    /**
     * Set by the simulation dialog's listener; a new simulation stops the previous one first, and
     * onTerminate stops it and clears the field.
     */
    var locationSimulator: LocationSimulator? = null

    /**
     * Once the POI sheet settles hidden, its container goes GONE, so the container is only visible
     * while the sheet is shown; onBindStates makes it VISIBLE again before opening the sheet.
     */
    private val poiHideCallback = onHideCallback { poiDetailSheetContainer.visibility = View.GONE }
    /**
     * slideOffset runs from -1 (hidden) to 1 (expanded), so the chevron turns from -180° to 180°;
     * at 0.5 it is at 90°. A settled state the view model does not hold (left by a drag) is handed back, so the next tap flips what is shown.
     */
    private val menuSlideCallback = onSlideCallback({ expanded -> if (expanded != viewModel.last().menuIsOpen) viewModel.toggleMenu() }) { slideOffset -> menuArrow?.rotation = 180f * slideOffset }

    // Views hidden while the activity is in picture-in-picture mode
    private val pipHideViews by lazy {
        // Lazy so the bound views are only looked up once the view exists. Recenter is left out
        // because onBindStates already hides it in PiP through state.isPiP.
        listOf<View>(mapSettings, voiceGuidance, orientation, zoomIn, zoomOut, report, dashboardContainer)
    }

    // MapCameraListener implementation

    override fun onMapCameraUpdated(state: MapOutlookState) {
        // Each camera update is passed straight on to the view model unchanged.
        viewModel.onMapStateChange(state)
    }

    /**
     * Looked up on every access, so it follows the current view and is null whenever the POI sheet
     * view is missing.
     */
    private val poiDetailSheetBehavior
        get() = poiDetailSheet?.let { BottomSheetBehavior.from(it) }

    override fun onInitializeViews() {
        // The view model observes the view lifecycle, not the fragment's, so it follows each
        // creation and destruction of this view.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        // Applies the normal, non-PiP margins at start; the PiP collector below applies them again
        // on each mode change.
        checkStatusBarHeight(false)
        // The progress group is hidden when the screen opens directly in PiP.
        progress.visibility = if (activity?.isInPictureInPictureMode == true) View.GONE else View.VISIBLE

        // Keep the PiP source rect hint in sync with the map's layout
        mapFragment.requireView()
            .addOnLayoutChangeListener(pipSourceRectHintListener)

        // The itinerary starts hidden; onBindStates then shows or hides it from
        // state.itineraryVisible.
        itineraryFragment.requireView().visibility = View.GONE

        // Collected in the view lifecycle scope, so collection stops with the view. Each emission
        // toggles the PiP-hidden views and reruns the inset layout.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pictureInPictureMode.collect { isInPictureInPicture ->
                pipHideViews.forEach { it.isVisible = !isInPictureInPicture }
                // forceStatusBarHeight suspends until the view is resumed for its second pass,
                // which delays handling of the next PiP emission until then.
                forceStatusBarHeight(isInPictureInPicture)
            }
        }
        // The POI sheet starts closed: the container is gone and the behavior is moved to hidden
        // if it was left collapsed or expanded.
        poiDetailSheetContainer.visibility = View.GONE
        poiDetailSheetBehavior?.let { sheet ->
            if (sheet.state == BottomSheetBehavior.STATE_COLLAPSED || sheet.state == BottomSheetBehavior.STATE_EXPANDED) {
                sheet.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
        // The sheet must be hideable for the STATE_HIDDEN requests made in onBindStates.
        poiDetailSheetBehavior?.isHideable = true
        // From here on, camera changes reach the view model through onMapCameraUpdated.
        mapFragment.setCameraListener(this)

        // Apply night colors with the app's truck route progress colors to the guidance screen
        val visualNav = HereSDKManager.takeIf { it.isMapInitFinished }?.visualNavigator ?: return
        // Starts from the SDK's night palette and replaces only the truck-section progress colors
        // with the app's route colors.
        val defaultNightColors = VisualNavigatorColors.nightColors()
        val progressColors = RouteProgressColors(
            Color.valueOf(requireContext().getColor(R.color.routeA)),
            Color.valueOf(requireContext().getColor(R.color.routeTraveled)),
            Color.valueOf(requireContext().getColor(R.color.routeOutlineA)),
            Color.valueOf(requireContext().getColor(R.color.routeTraveled))
        )
        defaultNightColors.setRouteProgressColors(
            SectionTransportMode.TRUCK,
            progressColors
        )
        visualNav.colors = defaultNightColors
    }

    /**
     * Registers every click, sheet and gesture callback. Only the POI and dashboard sheet
     * callbacks are taken off again in onTerminate.
     */
    override suspend fun onBindViews() {
        configureBackAction { viewModel.onBackClicked() }
        mapSettings.setOnClickListener { viewModel.onMapSettingsClicked() }
        voiceGuidance.setOnClickListener { viewModel.onVoiceGuidanceClicked() }
        voiceDataMissingInstall.setOnClickListener { viewModel.onOpenPreferencesClicked() }
        voiceDataMissingDismiss.setOnClickListener { viewModel.onDismissVoiceDataMissingBanner() }
        // Added only when the POI sheet view exists, which matches the null-safe removal in
        // onTerminate.
        poiDetailSheetBehavior?.addBottomSheetCallback(poiHideCallback)
        BottomSheetBehavior.from(dashboardContainer).addBottomSheetCallback(menuSlideCallback)
        // Collapsed, the sheet shows the dashboard's figures (the chevron lies over them); the menu's buttons below them show once expanded.
        // The dashboard guideline (the bottom of the itinerary card) follows it, on top of the sheet's bottom margin.
        dashboardContainer.addOnLayoutChangeListener { sheet, _, _, _, _, _, _, _, _ -> sheet.findViewById<View>(R.id.dashboard_group)?.let { BottomSheetBehavior.from(sheet).peekHeight = it.bottom; dashboardGuideline.setGuidelineEnd(it.bottom + (dashboardSheetContainer.layoutParams as ConstraintLayout.LayoutParams).bottomMargin) } }
        report.setOnClickListener { viewModel.onReportClicked() }
        // Each tap zooms the map directly by one level, without going through the view model.
        zoomIn.setOnClickListener { mapFragment.setZoomLevelBy(1.0) }
        zoomOut.setOnClickListener { mapFragment.setZoomLevelBy(-1.0) }
        recenter.setOnClickListener { viewModel.onRecenterClicked() }
        orientation.setOnClickListener { viewModel.onHeadingModeClicked() }
        mapFragment.addOnGestureListener(mapGestureListener)
        // Taps frame the route or pick POI markers; this listener also takes over the pan handling above.
        mapFragment.addOnGestureListener(MapGestureListener(this))
        // Only a change of menuIsOpen opens or closes the dashboard sheet, so other states leave a driver's drag alone.
        viewModel.states.map { it.menuIsOpen }.distinctUntilChanged().bindData { open ->
            BottomSheetBehavior.from(dashboardContainer).state = if (open) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * Each state rewrites every bound view. The map scheme and settings are pushed again and
     * rendering is restarted on every state, not only when they change.
     */
    override suspend fun onBindStates() = bindStates(viewModel, mapFragment.initialized()) { state ->
        gpsSignalLostIndicator.isVisible = state.gpsSignalLost
        // The GPS banner title changes only when the warning carries a message id; otherwise the
        // previous text stays.
        state.dataWarning.msgId?.let(gpsSignalLostTitle::setText)
        voiceDataMissingBanner.isVisible = state.voiceDataMissing
        itineraryFragment.requireView().isVisible = state.itineraryVisible
        // Recenter only while the map is not locked on the truck; hidden in PiP.
        recenter.isVisible = state.recenterButtonAvailable && !state.isPiP
        // As on heads-up: only a mismatch between wanted and actual visibility moves the POI sheet, which opens collapsed.
        poiDetailSheetBehavior?.let {
            val shouldShow = !state.isPiP && state.sheetState == GuidanceViewModel.BottomSheetState.POI
            val isShown = it.state == BottomSheetBehavior.STATE_COLLAPSED || it.state == BottomSheetBehavior.STATE_EXPANDED
            // For example, with state POI outside PiP and the sheet hidden, shouldShow is true and
            // isShown false, so the sheet opens collapsed. Another POI state with the sheet
            // already expanded matches, so the user's expand stays as it is.
            if (shouldShow != isShown) {
                // The container has to be visible before the sheet moves, because poiHideCallback
                // set it GONE when the sheet was last hidden.
                if (shouldShow) poiDetailSheetContainer.visibility = View.VISIBLE
                it.state = if (shouldShow) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_HIDDEN
            }
        }
        mapFragment.setScheme(state.mapScheme)
        mapFragment.setMapSettings(state.mapSettings)
        mapFragment.startRendering(true)
        // The icon reflects the current voice setting; the button's click only reports to the view
        // model.
        voiceGuidance.setIconResource(
            if (state.voiceGuidanceEnabled) R.drawable.guidance_action_voice_on else R.drawable.guidance_action_voice_off,
        )
    }

    /** A freshly initialized map locks on the truck, as guidance starts: the camera follows it. */
    internal fun onMapInitialized() = viewModel.recenter()

    /**
     * Event handling runs in a child scope, so this call suspends until all the work started
     * inside it has completed.
     */
    override suspend fun onBindEvents() {
        coroutineScope {
            GuidanceFragmentOnBindEvents2(this@GuidanceFragment, 0).invoke(this)
        }
    }

    /**
     * Fires on every layout pass of the map view, even when nothing moved, and hands that view to
     * setPiPSourceRectHint.
     */
    private val pipSourceRectHintListener = View.OnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
        setPiPSourceRectHint(view)
    }

    /**
     * Only on API 26 and later, this sends the view's on-screen rectangle as the PiP source rect
     * hint. A view with no visible part leaves the params untouched, and any exception from the
     * activity is logged rather than thrown.
     */
    fun setPiPSourceRectHint(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val sourceRectHint = android.graphics.Rect()
            if (view.getGlobalVisibleRect(sourceRectHint)) {
                try {
                    activity?.setPictureInPictureParams(
                        android.app.PictureInPictureParams.Builder()
                            .setSourceRectHint(sourceRectHint)
                            .build(),
                    )
                } catch (e: Exception) {
                    logFirebase("setPiPSourceRectHint failed", e)
                }
            }
        }
    }

    override fun onTerminate(isRemoving: Boolean) {
        // The map view may already be gone here, in which case there is no listener to remove.
        mapFragment.view?.removeOnLayoutChangeListener(pipSourceRectHintListener)

        // Use the whole content view as the PiP source rect hint
        if (activity?.isInPictureInPictureMode != true) {
            activity?.findViewById<View>(android.R.id.content)?.let { setPiPSourceRectHint(it) }
        }

        // Stops a running simulation and clears it, so it does not outlive this view.
        locationSimulator?.stop()
        locationSimulator = null

        mapFragment.removeOnGestureListener()
        poiDetailSheetBehavior?.removeBottomSheetCallback(poiHideCallback)
        BottomSheetBehavior.from(dashboardContainer).removeBottomSheetCallback(menuSlideCallback)
    }

    /**
     * Only the end of a pan is passed on to the view model; the other gesture ends do nothing.
     */
    private val mapGestureListener = object : TruckersMapFragment.OnGestureListener {
        override fun onPinchRotateEnded() {}
        override fun onPanEnded() {
            viewModel.onPanEnded()
        }

        override fun onDoubleTapEnded() {}

        override fun onMultiFingerManipulationEnded() {}
        override fun onTiltEnded() {}
        override fun onTwoFingerTapEnded() {}
    }

    /**
     * Apply the window and navigation bar insets to the overlay margins
     */
    fun checkStatusBarHeight(isPictureInPictureModeChanged: Boolean) {
        // Missing window insets count as zero on both edges.
        val insets = windowInsets()
        val top = insets?.top ?: 0
        val bottom = insets?.bottom ?: 0
        // Navigation bar insets come from the decor view's root insets, which are null before the
        // view is attached; both side offsets are then 0.
        val navigationBars = activity?.window?.decorView?.rootWindowInsets?.let(WindowInsetsCompat::toWindowInsetsCompat)?.getInsets(WindowInsetsCompat.Type.navigationBars())
        // In PiP the side offsets are ignored, so the side buttons keep only their dp16 margin.
        val navigationBarLeft = navigationBars?.takeUnless { isPictureInPictureModeChanged }?.left ?: 0
        val navigationBarRight = navigationBars?.takeUnless { isPictureInPictureModeChanged }?.right ?: 0
        // Keep the maneuver panel below the status bar
        maneuverContainer.layoutParams = (maneuverContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
            // For example, with dp8 at 16 px and a 60 px status bar, the maneuver panel's top
            // margin is 76 px; in PiP it is 0.
            topMargin = if (isPictureInPictureModeChanged) 0 else dp8 + top
        }
        // Adjust sheet margins to not cover the navigation bar
        dashboardSheetContainer.layoutParams = (dashboardSheetContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
            bottomMargin = if (isPictureInPictureModeChanged) 0 else bottom
            // Landscape adds dp16 on the start side, plus the left navigation bar inset.
            marginStart = (if (isLandscape(context)) dp16 else 0) + navigationBarLeft
        }

        // The dashboard guideline sits the collapsed dashboard's height (its peek height once laid
        // out, the fixed dimension before) above the bottom edge, plus the bottom inset outside PiP.
        val dashboard = BottomSheetBehavior.from(dashboardContainer).peekHeight.takeIf { it > 0 } ?: dp76
        // For example, with a peek of 200 px and a 48 px bottom inset, the guideline end is 248
        // outside PiP and 200 in PiP. The dashboard layout listener later moves it to
        // dashboard_group's bottom plus the sheet's bottom margin.
        dashboardGuideline.setGuidelineEnd(
            if (isPictureInPictureModeChanged) dashboard else dashboard + bottom,
        )

        // The end-side buttons sit dp16 from the edge, plus any right navigation bar inset.
        listOf(
            mapSettings,
            zoomIn,
            report,
        ).forEach {
            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginEnd = dp16 + navigationBarRight
            }
        }
        // The start-side views mirror this with the left inset.
        listOf(
            voiceGuidance,
            hudContainer,
        ).forEach {
            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginStart = dp16 + navigationBarLeft
            }
        }

        // Speed container alignment - match nav bar spacing
        speedContainer.layoutParams = (speedContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
            // The speed panel gets only the navigation bar inset, with no dp16 gap.
            marginStart = navigationBarLeft
        }
    }

    /**
     * Lazy because resources can only be read once the fragment is attached.
     */
    private val dp8 by lazy { dimen(R.dimen.activity_margin_medium) }

    private val dp16 by lazy { dimen(R.dimen.activity_margin) }

    private val dp76 by lazy { dimen(R.dimen.activity_39) }

    /**
     * Applies the margins at once and again when the view lifecycle is resumed, so the second pass
     * reads the insets in the resumed state. withResumed runs at once if the view is already
     * resumed.
     */
    suspend fun forceStatusBarHeight(isPictureInPictureModeChanged: Boolean) {
        checkStatusBarHeight(isPictureInPictureModeChanged)

        viewLifecycleOwner.withResumed { checkStatusBarHeight(isPictureInPictureModeChanged) }
    }

    /**
     * Copies the current camera into the view model and calls unlockMap before moving, so guidance
     * stops following the truck while the route box is shown. The box's corners are converted from
     * degrees into an SDK GeoBox.
     */
    fun zoomToRoute(box: BoundingBox) {
        viewModel.onMapStateChange(mapFragment.mapState)
        viewModel.unlockMap()
        mapFragment.setTilt()
        mapFragment.setCenter(
            GeoBox(
                GeoCoordinates(box.southWest.latitude.degrees, box.southWest.longitude.degrees),
                GeoCoordinates(box.northEast.latitude.degrees, box.northEast.longitude.degrees),
            ),
            null,
        )
    }
}

// Written from the margin properties above: a dimension resource in whole pixels.
private fun androidx.fragment.app.Fragment.dimen(id: Int) = resources.getDimensionPixelSize(id)
