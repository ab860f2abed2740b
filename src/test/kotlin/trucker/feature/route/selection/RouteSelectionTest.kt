/*
 * Covers the route selection screen under Robolectric: showing the calculated route, starting
 * guidance with and without a stored cache mode, switching to an alternative with its itinerary,
 * share and save, drawing both alternatives on the map, and going back to editing. The file-level
 * navigationActivity builds a recording NavHostController tied to the activity queue.
 * calculatedAndOnSelection adds granted permissions, a location fix at the origin, a real
 * calculation and a second activity hosting RouteSelectionFragment on top of it. Assertions read
 * either that activity's views or the controller's current destination, with waitFor polling the
 * main looper until background work lands.
 */
package trucker.feature.route.selection

import android.app.Application
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import android.content.Intent
import org.robolectric.Shadows.shadowOf
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import java.lang.ref.WeakReference
import org.robolectric.Robolectric
import trucker.library.activity.device.ActivityEvent
import trucker.library.activity.device.ActivityEvents
import trucker.library.activity.device.ActivityQueue
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.here.sdk.routing.RoutingEngine
import com.here.sdk.core.engine.AuthenticationMode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.mapview.MapScene
import com.here.sdk.mapview.MapView
import com.truckersreport.hammer.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.app.system.coreModule
import trucker.app.system.dataModule
import trucker.app.system.domainModule
import trucker.app.system.presentationModule
import trucker.common.itinerary.domain.ItineraryRouteUseCase
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.Latitude
import trucker.common.maps.model.Longitude
import trucker.common.maps.model.MapInit
import trucker.common.offline.domain.RouteCacheModeRepository
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.route.model.Route
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.domain.RouteCalculationRepository
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.route.calculation.model.RouteCalculationRequest
import trucker.feature.route.selection.di.routeSelectionModule
import trucker.common.unit.presentation.DistanceFormat
import trucker.feature.route.selection.system.RouteSelectionFragment
import trucker.feature.route.selection.system.RouteMapFragment
import trucker.feature.route.selection.system.RouteCacheModeWarningFragment
import trucker.feature.route.settings.model.RouteType

/** Records destinations without creating their fragments (as NavigationTest does). */
private class RecordingNavigator(private val kind: String) : Navigator<NavDestination>() {
    /**
     * Destinations are plain NavDestination objects named after the navigator, so navigating
     * creates no fragment.
     */
    override fun createDestination() = NavDestination(kind)
}

/** An activity holding a nav host with the app's main graph, started through the activity queue that Navigation uses. */
private fun navigationActivity(): NavHostController {
    // setup() brings the activity to resumed, which allows the synchronous commitNow below.
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    activity.setContentView(FrameLayout(activity).apply { id = R.id.nav_host_fragment })
    val host = NavHostFragment()
    activity.supportFragmentManager.beginTransaction().add(R.id.nav_host_fragment, host).commitNow()
    val controller = host.navController as NavHostController
    // Registered before the graph is inflated, so main_graph's fragment and dialog entries resolve
    // to these recording navigators.
    for (name in listOf("fragment", "dialog")) controller.navigatorProvider.addNavigator(name, RecordingNavigator(name))
    controller.graph = controller.navInflater.inflate(R.navigation.main_graph)
    get<ActivityEvents>(ActivityEvents::class.java).eventsChannel.tryEmit(ActivityEvent.ActivityStart(WeakReference(activity)))
    val queue = get<ActivityQueue>(ActivityQueue::class.java)
    // Gives the queue up to 100 polls of 10 ms, about one second, and returns the controller
    // whether or not the queue caught up.
    for (i in 0 until 100) { ShadowLooper.idleMainLooper(); if (queue.currentActivity.get() === activity && queue.queue.isEmpty()) break; Thread.sleep(10) }
    return controller
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RouteSelectionTest {
    /**
     * Koin resolves every get(...) below; the HERE fields are shared statics and are reset in
     * tearDown.
     */
    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin {
            androidContext(app)
            modules(coreModule, dataModule, domainModule, presentationModule, routeSelectionModule)
        }
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
    }

    @After fun tearDown() {
        HereSDKManager.mapInit.value = MapInit.START
        HereSDKManager.routingEngine = null
        // locations is set by calculatedAndOnSelection and the shared engine by the map test, so
        // both are cleared here for the next test.
        HereSDKManager.locations.value = null
        SDKNativeEngine.setSharedInstance(null)
        stopKoin()
    }

    /**
     * Builds a POI-origin waypoint with no first argument, matching the waypoints used in the
     * other route tests.
     */
    private fun waypoint(latitude: Double, longitude: Double) = Waypoint(null, Coordinate(Latitude(latitude), Longitude(longitude)), WaypointOrigin.POI)

    /** Waits (up to 90 s of wall clock, idling the main looper) until the condition holds. */
    private fun waitFor(condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 90_000
        while (System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); if (condition()) return true; Thread.sleep(20) }
        return condition()
    }

    /**
     * A calculation from Warsaw to Poznań (the routing stand-in gives one route),
     * the route selection destination, and the screen the nav graph names there (the first-commit RouteSelectionFragment).
     */
    private fun calculatedAndOnSelection(alternative: Boolean = false): Triple<FragmentActivity, Route, NavHostController> {
        // Start acts on the start restriction: with location (and its prompts) allowed and a fix at the origin, it starts the route
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION, android.Manifest.permission.POST_NOTIFICATIONS)
        // The fix equals the origin waypoint (52.23, 21.01), so the driver is at the route start,
        // not far from it, and start is not held back by that restriction.
        HereSDKManager.locations.value = com.here.sdk.core.Location(com.here.sdk.core.GeoCoordinates(52.23, 21.01))
        val controller = navigationActivity()
        // Puts the recorded back stack on route selection before the calculation, so later
        // navigations start from there.
        controller.navigate(R.id.routeSelectionFragment)
        val repository = get<RouteCalculationRepository>(RouteCalculationRepository::class.java) as RouteCalculationRepositoryImpl
        // The summary sheet waits for a selected tag: RouteCalculationUseCase.Start resets it to A before it
        // calculates; this calculates through the repository, so it does that reset itself
        get<SelectedRouteTagUseCase.Reset>(SelectedRouteTagUseCase.Reset::class.java).invoke(Unit)
        repository.calculation(RouteCalculationRequest(listOf(waypoint(52.23, 21.01), waypoint(52.41, 16.93)), emptySet(), emptySet(), null,
            RouteType.FASTEST, ErrorFallback.NONE, emptyList(), null))
        // One idle is expected to finish the calculation. If progress is not Done, the cast below
        // throws.
        ShadowLooper.idleMainLooper()
        val route = (repository.progress.value as RouteCalculationProgress.Done).routes.single()
        // A second alternative beside the calculated one (the routing stand-in gives one route)
        if (alternative) repository.progress.value = RouteCalculationProgress.Done(listOf(route, route.copy(tag = Route.Tag.B)), ErrorFallback.NONE)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Trucker)
        // The screen is hosted directly in a themed second activity, because the recording
        // navigator created no fragment for route selection.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, RouteSelectionFragment()).commitNow()
        return Triple(activity, route, controller)
    }

    @Test
    fun theScreenShowsTheCalculatedRouteAndStartsGuidanceOnIt() {
        val (activity, route, controller) = calculatedAndOnSelection()
        // The expected label is the DistanceFormat output for the route's distance, wrapped in
        // parentheses, so it follows whatever units the formatter uses.
        val distance = get<DistanceFormat>(DistanceFormat::class.java).format(route.distance).all
        // The summary sheet shows the calculated route (selected) with its length
        assertTrue(waitFor { activity.findViewById<TextView>(R.id.single_route_distance)?.text == "($distance)" })
        // Reset set A before the calculation, and nothing has selected another tag since.
        assertEquals(Route.Tag.A, get<SelectedRouteTagUseCase.Load>(SelectedRouteTagUseCase.Load::class.java).invoke())
        assertTrue(waitFor { get<ItineraryRouteUseCase.Load>(ItineraryRouteUseCase.Load::class.java).invoke(Unit) == route })

        // stored off the main thread while the looper moves on (a runBlocking here once waited on the main thread for good)
        val stored = CoroutineScope(Dispatchers.IO).async { get<RouteCacheModeRepository>(RouteCacheModeRepository::class.java).store(true) }
        // Waiting on completion keeps the main looper turning while the IO store runs, so anything
        // that needs the main thread can proceed.
        assertTrue(waitFor { stored.isCompleted })
        // With the cache mode stored, start leads straight to guidance; without it, the next test
        // expects the warning first.
        activity.findViewById<Button>(R.id.route_panel_start)!!.performClick()
        assertTrue(waitFor { controller.currentDestination?.id == R.id.guidanceFragment })
    }

    @Test
    fun withoutACacheModeStartRecommendsOneFirst() {
        val (activity, route, controller) = calculatedAndOnSelection()
        val distance = get<DistanceFormat>(DistanceFormat::class.java).format(route.distance).all
        assertTrue(waitFor { activity.findViewById<TextView>(R.id.single_route_distance)?.text == "($distance)" })
        // No cache mode was stored in this test, so start leads to the warning destination instead
        // of guidance.
        activity.findViewById<Button>(R.id.route_panel_start)!!.performClick()
        assertTrue(waitFor { controller.currentDestination?.id == R.id.routeCacheModeWarningFragment })

        // The warning's confirm stores the cache mode on and goes on to guidance
        val warning = RouteCacheModeWarningFragment().apply { show(activity.supportFragmentManager, null) }
        assertTrue(waitFor { warning.view?.findViewById<Button>(R.id.confirm) != null })
        warning.requireView().findViewById<Button>(R.id.confirm)!!.performClick()
        assertTrue(waitFor { controller.currentDestination?.id == R.id.guidanceFragment })
        // Loaded off the main thread after confirm, to check that confirm stored the mode as well
        // as navigating.
        val stored = CoroutineScope(Dispatchers.IO).async { get<RouteCacheModeRepository>(RouteCacheModeRepository::class.java).load() }
        assertTrue(waitFor { stored.isCompleted })
        // Completion was awaited above, so await returns at once.
        assertEquals(true, kotlinx.coroutines.runBlocking { stored.await() })
    }

    @Test
    fun nextSelectsTheAlternativeDirectionsShowItsItineraryShareAndSave() {
        val (activity, route, controller) = calculatedAndOnSelection(alternative = true)
        val distance = get<DistanceFormat>(DistanceFormat::class.java).format(route.distance).all
        // Two alternatives: the sheet's panel shows the selected one (A) with previous/next
        assertTrue(waitFor { activity.findViewById<TextView>(R.id.route_panel_distance)?.text == "($distance)" })
        // Next moves the selection from A to B; the itinerary then loads the B copy.
        activity.findViewById<Button>(R.id.route_panel_next)!!.performClick()
        assertTrue(waitFor { get<ItineraryRouteUseCase.Load>(ItineraryRouteUseCase.Load::class.java).invoke(Unit) == route.copy(tag = Route.Tag.B) })
        assertEquals(Route.Tag.B, get<SelectedRouteTagUseCase.Load>(SelectedRouteTagUseCase.Load::class.java).invoke())

        // The Directions tab pages to the itinerary of the selected route
        activity.findViewById<TabLayout>(R.id.section_tabs)!!.getTabAt(1)!!.select()
        val pager = activity.findViewById<ViewPager2>(R.id.section_content)!!
        assertTrue(waitFor { pager.currentItem == 1 })

        activity.findViewById<Button>(R.id.btnShare)!!.performClick()
        // Robolectric records the started activity instead of launching it. The chooser wraps the
        // ACTION_SEND intent in EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Intent.ACTION_SEND, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)

        activity.findViewById<Button>(R.id.route_panel_save)!!.performClick()
        // Save navigates to the route name destination on the recording controller.
        assertTrue(waitFor { controller.currentDestination?.id == R.id.routeNameDefinitionFragment })
    }

    @Test
    fun theMapPageDrawsBothAlternativesAndTheirWaypoints() {
        // The map page's HERE view needs an engine
        SDKNativeEngine.makeSharedInstance(ApplicationProvider.getApplicationContext(), SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        // Only the activity is needed here, so the route and controller are not destructured.
        val (activity) = calculatedAndOnSelection(alternative = true)
        // Walks from the activity's single fragment to its RouteMapFragment child, then to the
        // fragment at route_map, and reads a non-public MapScene list by reflection. Any missing
        // link yields null, which the comparison below treats as not yet drawn.
        fun drawn(field: String) = activity.supportFragmentManager.fragments.single().childFragmentManager.fragments.filterIsInstance<RouteMapFragment>()
            .firstOrNull()?.childFragmentManager?.findFragmentById(R.id.route_map)?.view?.let { (it as MapView).mapScene }
            ?.let { MapScene::class.java.getDeclaredField(field).apply { isAccessible = true }.get(it) as List<*> }?.size
        // A and B as two lines; start and destination of the first as two markers
        assertTrue(waitFor { drawn("polylines") == 2 && drawn("markers") == 2 })
    }

    @Test
    fun editGoesBackToTheRouteDefinition() {
        // Two alternatives, so the panel with previous, next and edit is shown, and the wait below
        // is on route_panel_distance.
        val (activity, route, controller) = calculatedAndOnSelection(alternative = true)
        val distance = get<DistanceFormat>(DistanceFormat::class.java).format(route.distance).all
        assertTrue(waitFor { activity.findViewById<TextView>(R.id.route_panel_distance)?.text == "($distance)" })
        // Edit leaves route selection for the route definition destination.
        activity.findViewById<Button>(R.id.route_panel_edit)!!.performClick()
        assertTrue(waitFor { controller.currentDestination?.id == R.id.routeDefinitionFragment })
    }
}
