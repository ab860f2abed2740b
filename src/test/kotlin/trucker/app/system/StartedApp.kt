package trucker.app.system

import android.graphics.Rect
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.truckersreport.hammer.R
import org.junit.Assert.assertTrue
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.math.abs
import kotlin.math.pow
import com.google.android.gms.maps.model.LatLng
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Point2D
import com.here.sdk.core.Rectangle2D
import com.here.sdk.core.Size2D
import com.here.sdk.mapview.MapMarker
import com.here.sdk.mapview.MapView
import com.here.sdk.core.engine.AuthenticationMode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.navigation.Navigator
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.here.sdk.routing.RoutingEngine
import kotlinx.coroutines.flow.StateFlow
import org.koin.java.KoinJavaComponent.get
import trucker.common.guidance.data.GuidanceRepositoryImpl
import trucker.common.guidance.domain.GuidanceRepository
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapInit
import trucker.common.maps.system.GoogleMapFragment
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.route.model.Route
import trucker.common.waypoint.domain.InitialWaypointsUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.domain.RouteCalculationRepository
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationRequest
import trucker.feature.route.settings.model.RouteType

/** Whether this is the point [latitude], [longitude] moved the way StartedApp.dragRefinementMapOneTileLeft moves it. */
fun Coordinate.isOneTileEastOf(latitude: Double, longitude: Double) =
    abs(this.latitude.degrees - latitude) < 1e-9 && abs(this.longitude.degrees - longitude - 360 / 2.0.pow(18)) < 1e-9

/** Laid out with a height and on screen whole, none of it cut off or scrolled away. */
/** The markers the map holds, picked over the whole view. */
fun MapView.markers(): List<MapMarker> { var all = emptyList<MapMarker>(); pick(null, Rectangle2D(Point2D(-1e9, -1e9), Size2D(2e9, 2e9))) { all = it.mapItems?.markers.orEmpty() }; return all }

/** A finger on the map where it shows [latitude], [longitude] (its view point found by Newton steps on viewToGeoCoordinates); the map picks from the finger down and right. [throughWindow]: a view over the map there takes it. */
fun MapView.tapAt(latitude: Double, longitude: Double, throughWindow: Boolean = false) {
    var x = width / 2.0; var y = height / 2.0
    repeat(8) {
        val g = viewToGeoCoordinates(Point2D(x, y)); val gx = viewToGeoCoordinates(Point2D(x + 1, y)); val gy = viewToGeoCoordinates(Point2D(x, y + 1))
        x += (longitude - g.longitude) / (gx.longitude - g.longitude); y += (latitude - g.latitude) / (gy.latitude - g.latitude)
    }
    val time = SystemClock.uptimeMillis(); val at = IntArray(2).also { if (throughWindow) getLocationInWindow(it) }; val to = if (throughWindow) rootView else this
    to.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, (x - 10 + at[0]).toFloat(), (y - 10 + at[1]).toFloat(), 0))
    to.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, (x - 10 + at[0]).toFloat(), (y - 10 + at[1]).toFloat(), 0))
}

fun View.shownWhole() = height > 0 && Rect().let { getGlobalVisibleRect(it) && it.height() == height }

/** After a test that brought the map engine up: its engines, listeners and state back to before the start, then Koin stopped. */
fun resetMapEngine() {
    HereSDKManager.locationEngine?.stop()
    HereSDKManager.routingEngine = null
    HereSDKManager.navigator = null
    HereSDKManager.visualNavigator = null
    HereSDKManager.locationEngine = null
    HereSDKManager.currentLocationStatusListener = null
    HereSDKManager.mapInit.value = MapInit.START
    HereSDKManager.locations.value = null
    SDKNativeEngine.setSharedInstance(null)
    stopKoin()
}

/** The whole app started under Robolectric for a Start*Test: MainActivity (and its controller), its nav host, and waits that move the main looper's clock until a condition holds or a real-time deadline passes. */
class StartedApp(deadlineMillis: Long = 90_000) {
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity = controller.get()
    val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    private val deadline = System.currentTimeMillis() + deadlineMillis

    fun idle() { for (i in 0 until 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    fun waitFor(what: String, condition: () -> Boolean) {
        while (!condition() && System.currentTimeMillis() < deadline) { idle(); Thread.sleep(10) }
        assertTrue(what, condition())
    }

    fun at(destination: Int) { waitFor(activity.resources.getResourceEntryName(destination)) { host.navController.currentDestination?.id == destination }; idle() }

    fun screen(): View = host.childFragmentManager.primaryNavigationFragment!!.requireView()

    fun dialog(): View {
        waitFor("a dialog shows") { host.childFragmentManager.fragments.any { it is DialogFragment && it.view != null } }
        return host.childFragmentManager.fragments.last { it is DialogFragment }.requireView()
    }

    /** The EULA accepted and the tutorial skipped, as a new user passes them on a first start. */
    fun passTheStart() {
        waitFor("the EULA shows") { activity.findViewById<View>(R.id.eula)?.isShown == true }
        activity.requireViewById<View>(R.id.eula_accept).performClick()
        waitFor("the tutorial shows") { activity.findViewById<View>(R.id.tutorial)?.isShown == true }
        activity.requireViewById<View>(R.id.intro_skip).performClick()
    }

    /** A finger on the middle of [view] where it shows, through the window (or through [window], e.g. a dialog's root view): whichever view lies on top there takes the tap. */
    fun tap(view: View, window: View = activity.window.decorView) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) window.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
    }

    /** A finger put down in the middle of [view] and dragged by dx, dy pixels in ten steps, then lifted. */
    fun drag(view: View, dx: Float, dy: Float) {
        val start = SystemClock.uptimeMillis()
        fun touch(action: Int, step: Int) = MotionEvent.obtain(start, start + step * 20L, action, view.width / 2f + dx * step / 10, view.height / 2f + dy * step / 10, 0)
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0))
        for (step in 1..10) view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, step))
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10))
        idle()
    }

    /** On place refinement, once its map looks at the place (at zoom 18), the map is dragged one 256 dp tile to the left: the point under the crosshair moves 360 / 2^18 degrees east. The place the map looked at. */
    fun dragRefinementMapOneTileLeft(): LatLng {
        val map = host.childFragmentManager.primaryNavigationFragment!!.childFragmentManager.findFragmentById(R.id.google_map) as GoogleMapFragment
        waitFor("the map looks at the place") { map.map?.cameraPosition?.zoom == 18f }
        val place = map.map!!.cameraPosition.target
        drag(map.requireView(), -256 * activity.resources.displayMetrics.density, 0f)
        return place
    }

    /** With location allowed before the start, the map engine comes up as the landing screen brings it up; its location engine reads Android's LocationManager. */
    fun startMapEngine() {
        SDKNativeEngine.makeSharedInstance(activity, SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        runBlocking { HereSDKManager.initSharedInstance() }
        waitFor("the location engine runs") { HereSDKManager.locationEngine?.isStarted == true }
    }

    /** A GPS fix at the given place, driving at 25 m/s (or at [speed]), through Android's LocationManager ([time]: when it was taken). */
    fun fix(at: GeoCoordinates, time: Long = System.currentTimeMillis(), speed: Float = 25f) = shadowOf(activity.getSystemService(LocationManager::class.java)).simulateLocation(android.location.Location(LocationManager.GPS_PROVIDER).apply {
        latitude = at.latitude; longitude = at.longitude; this.speed = speed; accuracy = 5f; this.time = time; elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    })

    /** With the map engine up and the truck at [from], a route from [from] to [to] calculated and route selection opened on it. */
    fun openRouteSelection(from: Coordinate, to: Coordinate) {
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
        HereSDKManager.navigator = Navigator()
        fix(GeoCoordinates(from.latitude.degrees, from.longitude.degrees))
        get<SelectedRouteTagUseCase.Reset>(SelectedRouteTagUseCase.Reset::class.java).invoke(Unit)
        (get<RouteCalculationRepository>(RouteCalculationRepository::class.java) as RouteCalculationRepositoryImpl)
            .calculation(RouteCalculationRequest(listOf(Waypoint(null, from, WaypointOrigin.POI), Waypoint(null, to, WaypointOrigin.POI)), emptySet(), emptySet(), null, RouteType.FASTEST, ErrorFallback.NONE, emptyList(), null))
        host.navController.navigate(R.id.routeSelectionFragment)
    }

    /** With the map engine up, a route (by default from Chicago to Cincinnati; or through [stops], stored as route definition's Calculate stores them) calculated and picked, guidance opens; its guided route (null until guidance starts). */
    fun openGuidanceOnAPickedRoute(from: Coordinate = Coordinate.fromDoubles(41.88, -87.63), to: Coordinate = Coordinate.fromDoubles(39.10, -84.51), stops: List<Waypoint>? = null): StateFlow<Route?> {
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
        HereSDKManager.navigator = Navigator()
        (get<RouteCalculationRepository>(RouteCalculationRepository::class.java) as RouteCalculationRepositoryImpl)
            .calculation(RouteCalculationRequest(stops ?: listOf(Waypoint(null, from, WaypointOrigin.POI), Waypoint(null, to, WaypointOrigin.POI)), emptySet(), emptySet(), null, RouteType.FASTEST, ErrorFallback.NONE, emptyList(), null))
        if (stops != null) CoroutineScope(Dispatchers.Default).launch { get<InitialWaypointsUseCase.Store>(InitialWaypointsUseCase.Store::class.java)(stops) }
            .let { stored -> waitFor("the stops stored") { stored.isCompleted } }
        get<SelectedRouteTagUseCase.SwitchTo>(SelectedRouteTagUseCase.SwitchTo::class.java).invoke(Route.Tag.A)
        host.navController.navigate(R.id.action_global_to_guidance)
        return (get<GuidanceRepository>(GuidanceRepository::class.java) as GuidanceRepositoryImpl).guidedRoute
    }
}
