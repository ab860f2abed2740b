/*
 * Hosts one map that is either a HERE SDK MapView, used when HereSDKManager.isMapInitFinished is
 * set, or a child GoogleMapFragment otherwise, and routes camera, scene, feature, gesture and
 * lifecycle calls to whichever of the two is active. onCreateView creates the MapView,
 * onViewCreated loads its scene and only then registers the fragment as camera listener, sets up
 * the weather layer and flips the initialized flow to true, and onDestroyView undoes these steps
 * and clears the view-bound state. HERE camera states arrive in onMapCameraUpdated, are buffered
 * in mapCameraStates, and reach outside listeners debounced through setCameraListener as
 * MapOutlookState snapshots. Most public methods branch on the same flag, and every HERE branch
 * reaches the map through getMapViewValid, so an absent or invalid view turns the call into a
 * no-op.
 */
package trucker.common.maps.system

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import trucker.library.logging.ViewTree
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.here.sdk.core.Anchor2D
import com.here.sdk.core.GeoBox
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.GeoCoordinatesUpdate
import com.here.sdk.core.GeoOrientationUpdate
import com.here.sdk.core.Point2D
import com.here.sdk.core.Rectangle2D
import com.here.sdk.core.Size2D
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.gestures.DoubleTapListener
import com.here.sdk.gestures.LongPressListener
import com.here.sdk.gestures.PanListener
import com.here.sdk.gestures.PinchRotateListener
import com.here.sdk.gestures.TapListener
import com.here.sdk.gestures.TwoFingerTapListener
import com.here.sdk.mapview.LocationIndicator
import com.here.sdk.mapview.MapCamera
import com.here.sdk.mapview.MapCameraUpdate
import com.here.sdk.mapview.MapCameraUpdateFactory
import com.here.sdk.mapview.MapMarker
import com.here.sdk.mapview.MapMeasure
import com.here.sdk.mapview.MapPolyline
import com.here.sdk.mapview.MapScene
import com.here.sdk.mapview.MapView
import com.here.sdk.mapview.WatermarkStyle
import com.here.sdk.navigation.FixedCameraBehavior
import com.here.sdk.navigation.SpeedBasedCameraBehavior
import com.truckersreport.hammer.R
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.data.LocationBinder
import trucker.common.maps.data.WeatherMapRasterTileSource
import trucker.common.maps.here.isDark
import trucker.common.maps.model.BoundingBox
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapScheme
import trucker.common.maps.model.MapSettings
import trucker.common.maps.presentation.CoordinateState
import trucker.common.maps.presentation.MapOutlookState
import trucker.common.maps.presentation.MapSchemeState
import trucker.library.mvvm.system.FragmentViewLifecycleAwareBinder

class TruckersMapFragment : Fragment(), com.here.sdk.mapview.MapCameraListener {

    /**
     * Set only by onCreateView on the HERE path when the shared engine exists, and cleared in
     * onDestroyView; code reads it through getMapViewValid so a view whose isValid is false counts
     * as absent.
     */
    private var mapView: MapView? = null
    /**
     * Scene path last given to loadScene; setScheme compares against it so an unchanged scheme
     * does not reload the scene.
     */
    private var mapScheme: String? = null
    /**
     * Rendering mode chosen for the current view: null is none yet, true is navigator rendering,
     * false is the location indicator. startRendering returns early when asked for the mode
     * already held, and onDestroyView stops the navigator only when this is true.
     */
    private var renderingNavigation: Boolean? = null
    /**
     * Created on first use and kept for the fragment's lifetime, so it outlives each view;
     * onDestroyView drops its styles and view reference but leaves the object and its enabled flag
     * in place for the next view.
     */
    private val weatherMapRasterTileSource by lazy(LazyThreadSafetyMode.NONE) {
        WeatherMapRasterTileSource()
    }

    /**
     * True once the map of the current view is ready; reset to false on each HERE scene load and
     * on onDestroyView, so initialized() collectors wait again for every new view.
     */
    private val initialized = MutableStateFlow(false)
    /**
     * The as? cast gives null when the layout holds no GoogleMapFragment under R.id.google_map,
     * which is the case when onCreateView returned a bare MapView, so every Google branch must
     * handle null.
     */
    val googleMap: GoogleMapFragment? by FragmentViewLifecycleAwareBinder(this) {
        childFragmentManager.findFragmentById(R.id.google_map) as? GoogleMapFragment
    }

    /**
     * replay = 1 hands the newest camera state to a collector that subscribes late, and the extra
     * slot with DROP_OLDEST lets tryEmit always succeed without suspending, keeping only the
     * latest states when collectors lag.
     */
    private val mapCameraStates = MutableSharedFlow<MapCamera.State>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Sentinel compared by reference in update: only a caller-supplied lambda, which is a
     * different instance, triggers the extra dryApplyUpdate.
     */
    private val emptyOnApplyUpdate: (MapCamera.State) -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The HERE map is used only when SDK init finished and the shared native engine exists; in
        // every other case the layout with the Google fragment is inflated.
        return if (HereSDKManager.isMapInitFinished) {
            // Engine missing despite the finished flag: the error is logged and the plain layout
            // is returned, so mapView stays null while the HERE branches elsewhere still run and
            // find no map view.
            if (SDKNativeEngine.getSharedInstance() == null) {
                ViewTree.logFirebase(
                    null,
                    IllegalStateException("MapView: SDKNativeEngine.getSharedInstance() is null while mapInit=FINISH")
                )
                inflater.inflate(R.layout.truckers_map_fragment, container, false)
            } else {
                MapView(requireContext()).also { mapView ->
                    mapView.onCreate(savedInstanceState)
                    this@TruckersMapFragment.mapView = mapView
                }
            }
        } else {
            inflater.inflate(R.layout.truckers_map_fragment, container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val initialized = initialized
        if (HereSDKManager.isMapInitFinished) {
            // Cleared before the scene load so collectors of initialized() wait for this view's
            // scene rather than a previous one.
            initialized.value = false
            val configuration = resources.configuration
            // A default MapScheme is turned into a light/dark scene pair and the variant matching
            // the current night mode is chosen; setScheme later picks from its own pair with the
            // same rule.
            val scheme = MapScheme()
            val state = MapSchemeState.state(scheme)
            val sceneScheme = if (configuration.isDark) {
                state.dark
            } else {
                state.light
            }
            mapScheme = sceneScheme
            // Places the camera from HereSDKManager.outlookValues before the scene load starts;
            // update already works on a MapView whose scene is still loading.
            setInitialOutlook()
            getMapViewValid()?.let { mapView ->
                mapView.mapScene.loadScene(
                    /* sceneFilePath = */
                    sceneScheme,
                    /* style = */
                    if (configuration.isDark) {
                        WatermarkStyle.DARK
                    } else {
                        WatermarkStyle.LIGHT
                    }
                ) { mapError ->
                    if (mapError == null) {
                        // The camera listener and the weather layer are set up only after a
                        // successful load; on error initialized stays false, so initialized()
                        // collectors keep waiting and no camera states are emitted for this view.
                        mapView.camera.addListener(this)
                        // The weather layer needs the loaded scene; it starts disabled and follows
                        // the weather map setting.
                        weatherMapRasterTileSource.onMapSceneLoaded(mapView)
                        initialized.value = true
                    } else {
                        ViewTree.logFirebase(null, IllegalStateException("map onLoadFinished: $mapError, $mapScheme"))
                    }
                }
            }
        } else {
            // On the Google path initialized is set true at once and again when the map reports
            // loaded, so collectors do not wait for map tiles.
            googleMap?.withMapReady {
                it.setOnMapLoadedCallback { initialized.value = true }
            }
            initialized.value = true
            setInitialOutlook()
        }
    }

    override fun onDestroyView() {
        if (HereSDKManager.isMapInitFinished) {
            // Navigator rendering this view started is stopped and the camera listener removed before
            // mapView.onDestroy and before mapView is cleared.
            HereSDKManager.visualNavigator?.run {
                // Stops the navigator only if this fragment started navigation rendering, so
                // rendering started by other code is left running.
                if (isRendering && renderingNavigation == true) {
                    stopRendering()
                }
            }
            // Destroys the weather layer styles tied to this MapView and clears the source's
            // references so the destroyed view is not held past onDestroyView.
            val weatherSource = weatherMapRasterTileSource
            weatherSource.rasterMapLayerStyle?.destroy()
            weatherSource.rasterDataSourceStyle?.destroy()
            weatherSource.rasterMapLayerStyle = null
            weatherSource.rasterDataSourceStyle = null
            weatherSource.mapView = null
            getMapViewValid()?.camera?.removeListener(this)
        }
        // Runs for both backends; on the Google path mapView is null, so only the cleanup below
        // has an effect.
        getMapViewValid()?.onDestroy()
        mapView = null
        renderingNavigation = null
        // A recreated view is initialized anew: until then initialized() waits, as it does for the first view.
        initialized.value = false
        super.onDestroyView()
    }

    /**
     * Null settings leave the map unchanged.
     */
    fun setMapSettings(mapSettings: MapSettings?) {
        mapSettings ?: return
        if (HereSDKManager.isMapInitFinished) {
            // Builds feature name to mode; an empty mode means off. Enum settings map by ordinal,
            // so trafficFlow at ordinal 2 gives "with free flow", and an ordinal past the listed
            // ones throws NoWhenBranchMatchedException.
            val target = buildMap<String, String> {
                put(
                    "traffic flow",
                    when (mapSettings.trafficFlow.ordinal) {
                        0 -> ""
                        1 -> "without free flow"
                        2 -> "with free flow"
                        else -> throw NoWhenBranchMatchedException()
                    }
                )
                // Boolean overload defined below: true stores "all", false stores "", so
                // trafficIncidents = false ends up in the disabled list.
                put(mapSettings.trafficIncidents, "traffic incidents")
                put(
                    "vehicle restrictions",
                    when (mapSettings.vehicleRestriction.ordinal) {
                        0 -> ""
                        1 -> "active only"
                        2 -> "active & inactive"
                        3 -> "active & inactive differentiated"
                        else -> throw NoWhenBranchMatchedException()
                    }
                )
                put(mapSettings.safetyCameras, "safety cameras")
                put(
                    "road exit labels",
                    when (mapSettings.roadExitLabels.ordinal) {
                        0 -> ""
                        1 -> "numbers only"
                        2 -> "all"
                        else -> throw NoWhenBranchMatchedException()
                    }
                )
                put(mapSettings.environmentalZones, "environmental zones")
                put(mapSettings.congestionZones, "congestion zones")
                put(mapSettings.buildingFootprints, "building footprints")
                put(mapSettings.extrudedBuildings, "building extruded")
                put(
                    "terrain",
                    when (mapSettings.terrain.ordinal) {
                        0 -> ""
                        1 -> "3d"
                        2 -> "hillshade"
                        else -> throw NoWhenBranchMatchedException()
                    }
                )
                put(
                    "building landmarks",
                    when (mapSettings.landmarks.ordinal) {
                        0 -> ""
                        1 -> "textured"
                        2 -> "textureless"
                        else -> throw NoWhenBranchMatchedException()
                    }
                )
                put(mapSettings.shadows, "shadows")
                put(mapSettings.truckPreferredRoads, "truck preferred roads")
            }

            // Features with an empty value are switched off, the rest are switched on with their value
            val (disable, enabled) = target.entries.partition { it.value == "" }
            // Each feature name is a map key, so no name can land in both the disabled list and
            // the enabled map; terrain at ordinal 0 is disabled, at ordinal 1 enabled with "3d".
            val disableFlags = disable.map { it.key }
            val enableFlags = enabled.associate { it.key to it.value }
            getMapViewValid()?.let { mapView ->
                mapView.mapScene.disableFeatures(disableFlags)
                mapView.mapScene.enableFeatures(enableFlags)
            }

            val weatherSource = weatherMapRasterTileSource
            // setEnabled is called only on a change of the flag; the flag is still recorded while
            // rasterMapLayerStyle is null, so the chosen state is already held when the weather
            // layer is set up after the scene loads.
            if (mapSettings.weather) {
                if (!weatherSource.enabled) {
                    weatherSource.rasterMapLayerStyle?.setEnabled(true)
                }
                weatherSource.enabled = true
            } else {
                if (weatherSource.enabled) {
                    weatherSource.rasterMapLayerStyle?.setEnabled(false)
                }
                weatherSource.enabled = false
            }
        } else {
            // The Google map only has traffic on or off: any trafficFlow other than ordinal 0
            // turns it on, and every other setting is ignored there.
            googleMap?.withMapReady { googleMap ->
                googleMap.isTrafficEnabled = mapSettings.trafficFlow.ordinal != 0
            }
        }
    }

    /**
     * The Boolean first parameter keeps this apart from MutableMap.put(key, value); put(true,
     * "shadows") stores "shadows" to "all" and put(false, "shadows") stores "shadows" to "".
     */
    private fun MutableMap<String, String>.put(enabled: Boolean, key: String, value: String = "all") {
        put(key, if (enabled) value else "")
    }

    override fun onMapCameraUpdated(cameraState: MapCamera.State) {
        // Called by the HERE camera for each state change; given the buffer settings tryEmit never
        // fails, so no state is reported as lost here.
        mapCameraStates.tryEmit(cameraState)
    }

    @OptIn(FlowPreview::class)
    fun setCameraListener(listener: MapCameraListener) {
        // Only a camera state followed by 300 ms of quiet passes; distinctUntilChangedBy and
        // onEach both read the live getMapState rather than the emitted state, so the listener
        // gets the current outlook, which is null when no map is available. Each call starts
        // another collector in the view's scope, active only while the view is at least STARTED,
        // and it needs an existing view because viewLifecycleOwner throws without one.
        mapCameraStates.debounce(300.milliseconds)
            .distinctUntilChangedBy { getMapState() }
            .onEach {
                listener.onMapCameraUpdated(getMapState())
            }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun update(
        cameraUpdate: MapCameraUpdate,
        onApplyUpdate: (MapCamera.State) -> Unit = emptyOnApplyUpdate,
    ) {
        // Applies only to the HERE map; callers move the Google map in their own branches.
        if (HereSDKManager.isMapInitFinished) {
            val mapView = getMapViewValid() ?: return
            mapView.camera.applyUpdate(cameraUpdate)
            // dryApplyUpdate computes the state the update leads to without moving the camera, and
            // is skipped when no callback was given.
            if (onApplyUpdate != emptyOnApplyUpdate) {
                mapView.camera.dryApplyUpdate(cameraUpdate) { cameraState ->
                    cameraState?.let(onApplyUpdate)
                }
            }
        }
    }

    /**
     * toPoint true switches to navigator rendering, false to the location indicator; calling twice
     * with the same value returns at once, and after onDestroyView the reset to null lets the next
     * view set its mode again.
     */
    fun startRendering(toPoint: Boolean) {
        val previous = renderingNavigation
        if (previous == toPoint) return
        renderingNavigation = toPoint
        if (HereSDKManager.isMapInitFinished) {
            getMapViewValid()?.let { mapView ->
                if (toPoint) {
                    // Navigation mode: the location indicator is turned off and route focus is
                    // enabled before the navigator starts rendering into this MapView.
                    HereSDKManager.indicator?.disable()
                    mapView.mapScene.enableFeatures(
                        mapOf(
                            "route focus" to "all"
                        )
                    )

                    HereSDKManager.visualNavigator?.startRendering(mapView)
                } else {
                    // Route focus is disabled only when leaving navigation mode; the first call
                    // with false, when previous is null, leaves the scene features as they are.
                    if (previous == true) {
                        mapView.mapScene.disableFeatures(
                            listOf(
                                "route focus",
                            )
                        )
                    }
                    // Stops any navigator rendering still running before the indicator is enabled
                    // on this MapView with the pedestrian style.
                    HereSDKManager.visualNavigator?.run {
                        if (isRendering) {
                            stopRendering()
                        }
                    }
                    HereSDKManager.indicator?.let { indicator ->
                        indicator.enable(mapView)
                        indicator.setLocationIndicatorStyle(LocationIndicator.IndicatorStyle.PEDESTRIAN)
                    }
                }
            }
        } else if (view != null) {
            // On the Google path no rendering is switched; once the map is initialized the camera
            // is reset to the initial outlook, and the coroutine dies with the view's scope.
            viewLifecycleOwner.lifecycleScope.launch {
                initialized().first()
                setInitialOutlook()
            }
        }
        if (view != null) {
            val lifecycleScope = viewLifecycleOwner.lifecycleScope
            // The previous location job is cancelled on every call with a view, but a new one is
            // started only on the HERE path; it lives in the view's lifecycle scope, skips null
            // locations and binds each one with the current toPoint.
            HereSDKManager.locationJob.cancel()
            if (HereSDKManager.isMapInitFinished) {
                HereSDKManager.locationJob = HereSDKManager.locations
                    .onEach { location ->
                        location ?: return@onEach
                        LocationBinder().bindLocation(location, toPoint)
                    }
                    .launchIn(lifecycleScope)
            }
        }
    }

    /**
     * Clears all six HERE gesture listeners, or on the Google map the camera-move-started and
     * long-click listeners that addOnGestureListener sets.
     */
    fun removeOnGestureListener() {
        if (HereSDKManager.isMapInitFinished) {
            getMapViewValid()?.gestures?.run {
                setTapListener(null)
                setLongPressListener(null)
                setPanListener(null)
                setPinchRotateListener(null)
                setTwoFingerTapListener(null)
                setDoubleTapListener(null)
            }
        } else {
            googleMap?.withMapReady { googleMap ->
                googleMap.setOnCameraMoveStartedListener(null)
                googleMap.setOnMapLongClickListener(null)
            }
        }
    }

    fun addOnGestureListener(onGestureListener: trucker.common.maps.system.GestureListener) {
        // On the Google map any camera move start, whatever its cause, is reported as onPan, and a
        // long click as onLongPress with its coordinates.
        if (!HereSDKManager.isMapInitFinished) {
            googleMap?.let { googleMapFragment ->
                googleMapFragment.withMapReady { googleMap ->
                    googleMap.setOnCameraMoveStartedListener { onGestureListener.onPan() }
                }
                googleMapFragment.withMapReady { googleMap ->
                    googleMap.setOnMapLongClickListener { latLng ->
                        onGestureListener.onLongPress(GeoCoordinates(latLng.latitude, latLng.longitude))
                    }
                }
            }
        } else {
            getMapViewValid()?.let { mapView ->
                val mapGesture = mapView.gestures
                mapGesture.run {
                    // A tap picks map items and map content within a 40 by 40 pixel rectangle
                    // whose origin is the touch point, and the result arrives asynchronously in
                    // the callback.
                    setTapListener(TapListener { touchPoint ->
                        val filter = MapScene.MapPickFilter(
                            listOf(
                                MapScene.MapPickFilter.ContentType.MAP_ITEMS,
                                MapScene.MapPickFilter.ContentType.MAP_CONTENT
                            )
                        )
                        mapView.pick(
                            filter,
                            Rectangle2D(
                                touchPoint,
                                Size2D(40.0, 40.0)
                            )
                        ) { pickResult ->
                            // Clusters win over single markers, markers over map content; a tap
                            // on nothing is a plain tap.
                            val items = pickResult?.mapItems
                            val content = pickResult?.mapContent
                            when {
                                !items?.clusteredMarkers.isNullOrEmpty() ->
                                    onGestureListener.onMapMarkerClusterSelected(items.clusteredMarkers)
                                !items?.markers.isNullOrEmpty() ->
                                    onGestureListener.onMapMarkerListSelected(items.markers)
                                // Map content counts only when it holds traffic incidents or
                                // vehicle restrictions; other picked content falls through to
                                // onTap.
                                content != null && (content.trafficIncidents.isNotEmpty() || content.vehicleRestrictions.isNotEmpty()) ->
                                    onGestureListener.onMapContentSelected(content)
                                else -> onGestureListener.onTap()
                            }
                        }
                    })
                    setLongPressListener(LongPressListener { gestureState, touchPoint ->
                        if (gestureState == com.here.sdk.gestures.GestureState.BEGIN) {
                            val coordinates = mapView.viewToGeoCoordinates(touchPoint)
                            onGestureListener.onLongPress(coordinates)
                        }
                    })
                    // Pan, pinch-rotate, two-finger tap and double tap are all reported as onPan
                    // without a phase; these replace any listeners set by the other overloads for
                    // the same gestures.
                    setPanListener(PanListener { _, _, _, _ -> onGestureListener.onPan() })
                    setPinchRotateListener(PinchRotateListener { _, _, _, _, _ -> onGestureListener.onPan() })
                    setTwoFingerTapListener(TwoFingerTapListener { onGestureListener.onPan() })
                    setDoubleTapListener(DoubleTapListener { onGestureListener.onPan() })
                }
            }
        }
    }

    /** The phase of a pan or pinch, for [GestureListener]. */
    enum class GestureState { BEGIN, UPDATE, END, CANCEL }

    /** Told of every pan and pinch of the HERE map with its phase. */
    fun interface GestureListener {
        fun onGesture(state: GestureState)
    }

    /** Told when a gesture that moved the HERE map has ended. */
    interface OnGestureListener {
        fun onPinchRotateEnded()
        fun onPanEnded()
        fun onDoubleTapEnded()
        fun onMultiFingerManipulationEnded()
        fun onTiltEnded()
        fun onTwoFingerTapEnded()
    }

    /**
     * Replaces only the pan and pinch-rotate listeners; it has no Google branch, so it does
     * nothing unless a valid MapView exists. The HERE phase is mapped by name, and valueOf throws
     * IllegalArgumentException for a name outside BEGIN, UPDATE, END and CANCEL.
     */
    fun addOnGestureListener(listener: GestureListener) {
        getMapViewValid()?.gestures?.run {
            setPanListener(PanListener { state, _, _, _ -> listener.onGesture(GestureState.valueOf(state.name)) })
            setPinchRotateListener(PinchRotateListener { state, _, _, _, _ -> listener.onGesture(GestureState.valueOf(state.name)) })
        }
    }

    /** Taps have no phases, so they end as soon as they happen. */
    fun addOnGestureListener(listener: OnGestureListener) {
        // Only the END phase of pan and pinch-rotate is passed on, and double and two-finger taps
        // at once; onMultiFingerManipulationEnded and onTiltEnded are not called from these
        // listeners.
        getMapViewValid()?.gestures?.run {
            setPanListener(PanListener { state, _, _, _ -> if (state == com.here.sdk.gestures.GestureState.END) listener.onPanEnded() })
            setPinchRotateListener(PinchRotateListener { state, _, _, _, _ -> if (state == com.here.sdk.gestures.GestureState.END) listener.onPinchRotateEnded() })
            setDoubleTapListener(DoubleTapListener { listener.onDoubleTapEnded() })
            setTwoFingerTapListener(TwoFingerTapListener { listener.onTwoFingerTapEnded() })
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        if (HereSDKManager.isMapInitFinished) {
            // The MapView is resumed when picture-in-picture starts; leaving picture-in-picture is
            // not handled here.
            if (isInPictureInPictureMode) {
                getMapViewValid()?.onResume()
            }
        } else {
            googleMap
        }
    }

    /**
     * True when no valid camera exists or on the Google path, so callers treat unknown as shown. A
     * non-null zoomLevel must equal the camera zoom exactly, and a missing camera bounding box
     * gives false.
     */
    fun isShowingBox(box: GeoBox, zoomLevel: Double?): Boolean {
        return if (HereSDKManager.isMapInitFinished) {
            val camera: MapCamera = getMapViewValid()?.camera ?: return true
            (zoomLevel == null || camera.state.zoomLevel == zoomLevel) &&
                    camera.boundingBox?.contains(box) == true
        } else {
            true
        }
    }

    override fun onPause() {
        super.onPause()
        // Each lifecycle callback here forwards to whichever map is active, so the MapView and the
        // Google map follow the fragment's pause, resume and save state.
        if (HereSDKManager.isMapInitFinished) {
            getMapViewValid()?.onPause()
        } else {
            googleMap?.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (HereSDKManager.isMapInitFinished) {
            getMapViewValid()?.onResume()
        } else {
            googleMap?.onResume()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (HereSDKManager.isMapInitFinished) {
            getMapViewValid()?.onSaveInstanceState(outState)
        } else {
            googleMap?.onSaveInstanceState(outState)
        }
    }

    fun setInitialOutlook() {
        // Reads the current HereSDKManager.outlookValues and applies center, zoom, bearing and
        // tilt in one setCenter call, which animates the Google map or applies one camera update
        // to the HERE map.
        val initialOutlook = HereSDKManager.outlookValues.value
        val center = initialOutlook.center
        setCenter(
            coordinates = GeoCoordinates(center.latitude.degrees, center.longitude.degrees),
            zoomLevel = initialOutlook.zoomLevel.value,
            bearingInDegrees = initialOutlook.orientation.value,
            tiltInDegrees = initialOutlook.tilt.angle,
        )
    }

    fun setScheme(scheme: MapSchemeState?) {
        scheme ?: return
        // Only on the HERE path; the scene is reloaded only when the chosen variant differs from
        // mapScheme, and load errors are logged while the camera listener and initialized are left
        // as they are.
        if (HereSDKManager.isMapInitFinished) {
            val configuration = resources.configuration
            val newMapScene = if (configuration.isDark) {
                scheme.dark
            } else {
                scheme.light
            }
            if (mapScheme != newMapScene) {
                mapScheme = newMapScene
                getMapViewValid()?.mapScene?.loadScene(
                    /* sceneFilePath = */
                    newMapScene,
                    /* style = */
                    if (configuration.isDark) {
                        WatermarkStyle.DARK
                    } else {
                        WatermarkStyle.LIGHT
                    }
                ) { mapError ->
                    if (mapError != null) {
                        ViewTree.logFirebase(null, IllegalStateException("map onLoadFinished: $mapError"))
                    }
                }
            }
        }
    }

    fun addPolylines(routes: List<MapPolyline>) {
        if (HereSDKManager.isMapInitFinished) {
            // Replaces every polyline on the scene with the given list; an empty list clears them,
            // and on the Google path nothing happens.
            getMapViewValid()?.mapScene?.run {
                removeAllMapPolylines()
                addMapPolylines(routes)
            }
        }
    }

    fun setOrientation() {
        if (HereSDKManager.isMapInitFinished) {
            val bearingInDegrees = getMapViewValid()?.camera?.state?.orientationAtTarget?.bearing
            bearingInDegrees ?: return
            // Rotating by the negative of the current bearing points the map north: bearing 90
            // gives rotateBy(-90), ending at 0. A fixed navigator camera gets bearing 0 as well,
            // and other camera behaviors are left alone.
            val cameraUpdate = MapCameraUpdateFactory.rotateBy(GeoOrientationUpdate(0.0 - bearingInDegrees, null))
            update(cameraUpdate)
            val cameraBehavior = HereSDKManager.visualNavigator?.cameraBehavior
            if (cameraBehavior is FixedCameraBehavior) {
                cameraBehavior.setCameraBearingInDegrees(0.0)
            }
        } else {
            googleMap?.withMapReady {
                val cameraPosition = CameraPosition.builder(it.cameraPosition)
                    .bearing(0f)
                    .build()
                it.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
            }
        }
    }

    fun replaceMarkers(markers: List<MapMarker>) {
        if (HereSDKManager.isMapInitFinished) {
            // Like addPolylines, this removes all markers before adding the given ones, so the
            // list is the full new marker set.
            getMapViewValid()?.mapScene?.run {
                removeAllMapMarkers()
                addMapMarkers(markers)
            }
        }
    }

    fun setTilt() {
        if (HereSDKManager.isMapInitFinished) {
            val camera = getMapViewValid()?.camera ?: return
            val cameraState = camera.state ?: return
            val bearingInDegrees = cameraState.orientationAtTarget.bearing
            // Keeps the current target and bearing and sets tilt to 0.
            val cameraUpdate = MapCameraUpdateFactory.lookAt(
                GeoCoordinatesUpdate(cameraState.targetCoordinates),
                GeoOrientationUpdate(bearingInDegrees, 0.0)
            )

            update(cameraUpdate)

            when (val cameraBehavior = HereSDKManager.visualNavigator?.cameraBehavior) {
                is FixedCameraBehavior -> {
                    cameraBehavior.setCameraTiltInDegrees(0.0)
                }
                is SpeedBasedCameraBehavior -> {
                    // For a speed-based camera each profile entry's tilt is set to 0 and the
                    // edited profile is assigned back to the behavior.
                    val profile = cameraBehavior.profile
                    profile.forEach {
                        it.tiltInDegrees = 0.0
                    }
                    cameraBehavior.profile = profile
                }
            }
        } else {
            googleMap?.withMapReady {
                val cameraPosition = CameraPosition.builder(it.cameraPosition)
                    .tilt(0f)
                    .build()
                it.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
            }
        }
    }

    fun setCenter(coordinates: GeoCoordinates?) {
        if (HereSDKManager.isMapInitFinished) {
            // Null coordinates are ignored on both paths; the HERE map changes only its target,
            // and the Google map moves without animation, unlike the four-value overload, which
            // animates.
            coordinates ?: return
            val cameraUpdate = MapCameraUpdateFactory.lookAt(GeoCoordinatesUpdate(coordinates))
            update(cameraUpdate)
        } else {
            coordinates ?: return
            val target = LatLng(coordinates.latitude, coordinates.longitude)
            googleMap?.withMapReady {
                val cameraUpdate = CameraUpdateFactory.newLatLng(target)
                it.moveCamera(cameraUpdate)
            }
        }
    }

    fun setCenter(
        coordinates: GeoCoordinates,
        zoomLevel: Double,
        bearingInDegrees: Double,
        tiltInDegrees: Double,
    ) {
        // Sets target, bearing, tilt and zoom in one update on either backend; the Google values
        // are narrowed to Float.
        if (HereSDKManager.isMapInitFinished) {
            val cameraUpdate = MapCameraUpdateFactory.lookAt(
                GeoCoordinatesUpdate(coordinates),
                GeoOrientationUpdate(bearingInDegrees, tiltInDegrees),
                MapMeasure(MapMeasure.Kind.ZOOM_LEVEL, zoomLevel),
            )
            update(cameraUpdate)
        } else {
            val target = LatLng(coordinates.latitude, coordinates.longitude)
            val cameraPosition = CameraPosition(
                /* target = */ target,
                /* zoom = */ zoomLevel.toFloat(),
                /* tilt = */ tiltInDegrees.toFloat(),
                /* bearing = */ bearingInDegrees.toFloat()
            )
            googleMap?.withMapReady {
                val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)
                it.animateCamera(cameraUpdate)
            }
        }
    }

    fun setCenter(box: GeoBox?, padding: Double? = 10_000.0) {
        // A null box returns at once. By default the box is expanded by 10,000 on all four sides
        // before the camera fits it, and a null padding fits the box as given; the Google map is
        // not moved.
        if (HereSDKManager.isMapInitFinished) {
            val fullBox: GeoBox = if (padding == null) {
                box ?: return
            } else {
                box?.expandedBy(padding, padding, padding, padding) ?: box ?: return
            }
            val cameraUpdate = MapCameraUpdateFactory.lookAt(fullBox)
            update(cameraUpdate)
        }
    }

    fun setZoomLevel(zoomLevel: Double) {
        if (HereSDKManager.isMapInitFinished) {
            // The HERE zoom is clamped to 4..20, so 25 becomes 20, and a fixed navigator camera
            // gets the same clamped zoom; the Google branch animates to the unclamped value.
            val clampedZoom = zoomLevel.coerceIn(4.0, 20.0)
            val cameraUpdate = MapCameraUpdateFactory.zoomTo(clampedZoom)
            update(cameraUpdate)

            when (val cameraBehavior = HereSDKManager.visualNavigator?.cameraBehavior) {
                is FixedCameraBehavior -> {
                    cameraBehavior.setZoom(MapMeasure(MapMeasure.Kind.ZOOM_LEVEL, clampedZoom))
                }
            }
        } else {
            googleMap?.withMapReady { googleMap ->
                val cameraUpdate = CameraUpdateFactory.zoomTo(zoomLevel.toFloat())
                googleMap.animateCamera(cameraUpdate)
            }
        }
    }

    fun setCenter(state: MapOutlookState) {
        // Converts the model outlook into the four-value setCenter call, with center latitude and
        // longitude passed straight into GeoCoordinates.
        val center = state.center
        setCenter(
            coordinates = GeoCoordinates(center.latitude, center.longitude),
            zoomLevel = state.zoomLevel,
            bearingInDegrees = state.bearing,
            tiltInDegrees = state.tilt,
        )
    }

    fun setZoomLevelBy(by: Double) {
        if (HereSDKManager.isMapInitFinished) {
            // On the HERE map the step is added to the current zoom and then clamped by
            // setZoomLevel, so 19.5 with by = 1 gives 20; on the Google map zoomBy applies the
            // step relative to the current zoom.
            val state = getMapViewValid()?.camera?.state ?: return
            setZoomLevel(state.zoomLevel + by)
        } else {
            googleMap?.withMapReady { googleMap ->
                val zoomLevel = by.toFloat()
                val cameraUpdate = CameraUpdateFactory.zoomBy(zoomLevel)
                googleMap.animateCamera(cameraUpdate)
            }
        }
    }

    val mapState: MapOutlookState? get() {
        // Builds a fresh snapshot on each read; null when neither a valid MapView nor a ready
        // Google map exists, and on the HERE path the box is null when the camera has no bounding
        // box.
        return if (HereSDKManager.isMapInitFinished) {
            val camera = getMapViewValid()?.camera ?: return null
            val state = camera.state
            val boundingBox = camera.boundingBox

            val bearing = state.orientationAtTarget.bearing
            val tilt = state.orientationAtTarget.tilt
            val zoomLevel = state.zoomLevel
            val target = state.targetCoordinates
            val center = CoordinateState(target.latitude, target.longitude)
            val box = boundingBox?.let {
                BoundingBox(
                    Coordinate.fromDoubles(it.southWestCorner.latitude, it.southWestCorner.longitude),
                    Coordinate.fromDoubles(it.northEastCorner.latitude, it.northEastCorner.longitude),
                )
            }

            MapOutlookState(tilt, bearing, zoomLevel, center, box)
        } else {
            val googleMap = googleMap?.map ?: return null
            val cameraPosition = googleMap.cameraPosition
            val latLngBounds = googleMap.projection.visibleRegion.latLngBounds
            val visibleBox = BoundingBox(
                Coordinate.fromDoubles(latLngBounds.southwest.latitude, latLngBounds.southwest.longitude),
                Coordinate.fromDoubles(latLngBounds.northeast.latitude, latLngBounds.northeast.longitude),
            )
            cameraPosition.toState(visibleBox)
        }
    }

    /**
     * Sets the principal point as a fraction of the view size. For a 1000×600 view in landscape
     * with has set, the point is (700, 480). Before layout it is set once the view has its size.
     */
    fun setPrincipal(isPortrait: Boolean, has: Boolean) {
        // Landscape with has set puts the point at x 0.7, landscape with isPortrait at 0.25,
        // otherwise 0.5; y is 0.5 only for isPortrait on a non-landscape screen and 0.8 otherwise.
        // For a portrait screen with isPortrait both are 0.5.
        if (HereSDKManager.isMapInitFinished) {
            val isLandscape = trucker.library.mvvm.system.isLandscape(context)
            val x: Double = if (isLandscape) {
                if (has) {
                    0.7
                } else if (isPortrait) {
                    0.25
                } else {
                    0.5
                }
            } else {
                0.5
            }
            val y: Double = if (isPortrait && !isLandscape) {
                0.5
            } else {
                0.8
            }

            getMapViewValid()?.let { mapView ->
                mapView.doOnLayout {
                    mapView.camera.setPrincipalPoint(
                        Point2D(
                            mapView.width * x,
                            mapView.height * y
                        )
                    )
                }
            }

            // The navigator's normalized point uses x 0.7 in landscape and 0.5 otherwise, ignoring
            // has and isPortrait, with the same y as the map camera.
            val anchorX = if (isLandscape) 0.7 else 0.5
            HereSDKManager.visualNavigator?.cameraBehavior?.setNormalizedPrincipalPoint(Anchor2D(anchorX, y))
        }
    }

    /**
     * Emits only true values of the state flow, so initialized().first() returns at once when the
     * map is ready and otherwise suspends until it becomes ready.
     */
    fun initialized(): Flow<Boolean> {
        return initialized.filter { it }
    }

    /**
     * Null when no MapView was created or when the existing one reports it is no longer valid.
     */
    val mapViewValid: MapView? get() = mapView?.takeIf { it.isValid }

    /** [mapViewValid] in the call form the fragment's own lines write. */
    @JvmName("mapViewValidNow")
    fun getMapViewValid(): MapView? = mapViewValid

    /** [mapState] in the call form the fragment's own lines and its callers write. */
    @JvmName("mapStateNow")
    fun getMapState(): MapOutlookState? = mapState

}
