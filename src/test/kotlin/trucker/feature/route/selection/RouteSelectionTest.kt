package trucker.feature.route.selection

import android.app.Application
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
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
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
import trucker.feature.route.selection.presentation.RouteSelectionViewModel
import trucker.feature.route.selection.system.RouteSelectionFragment
import trucker.feature.route.settings.model.RouteType

/** Records destinations without creating their fragments (as NavigationTest does). */
private class RecordingNavigator(private val kind: String) : Navigator<NavDestination>() {
    override fun createDestination() = NavDestination(kind)
}

/** An activity holding a nav host with the app's main graph, started through the activity queue that Navigation uses. */
private fun navigationActivity(): NavHostController {
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    activity.setContentView(FrameLayout(activity).apply { id = R.id.nav_host_fragment })
    val host = NavHostFragment()
    activity.supportFragmentManager.beginTransaction().add(R.id.nav_host_fragment, host).commitNow()
    val controller = host.navController as NavHostController
    for (name in listOf("fragment", "dialog")) controller.navigatorProvider.addNavigator(name, RecordingNavigator(name))
    controller.graph = controller.navInflater.inflate(R.navigation.main_graph)
    get<ActivityEvents>(ActivityEvents::class.java).eventsChannel.tryEmit(ActivityEvent.ActivityStart(WeakReference(activity)))
    val queue = get<ActivityQueue>(ActivityQueue::class.java)
    for (i in 0 until 100) { ShadowLooper.idleMainLooper(); if (queue.currentActivity.get() === activity && queue.queue.isEmpty()) break; Thread.sleep(10) }
    return controller
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RouteSelectionTest {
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
        stopKoin()
    }

    private fun waypoint(latitude: Double, longitude: Double) = Waypoint(null, Coordinate(Latitude(latitude), Longitude(longitude)), WaypointOrigin.POI)

    /** A calculation from Warsaw to Poznań, then the selection screen's view model on the route selection destination. */
    private fun calculatedAndOnSelection(): Triple<RouteSelectionViewModel, Route, NavHostController> {
        val controller = navigationActivity()
        controller.navigate(R.id.routeSelectionFragment)
        val repository = get<RouteCalculationRepository>(RouteCalculationRepository::class.java) as RouteCalculationRepositoryImpl
        repository.calculation(RouteCalculationRequest(listOf(waypoint(52.23, 21.01), waypoint(52.41, 16.93)), emptySet(), emptySet(), null,
            RouteType.FASTEST, ErrorFallback.NONE, emptyList(), null))
        ShadowLooper.idleMainLooper()
        val route = (repository.progress.value as RouteCalculationProgress.Done).routes.single()
        // A second alternative beside the calculated one (the routing stand-in gives one route)
        repository.progress.value = RouteCalculationProgress.Done(listOf(route, route.copy(tag = Route.Tag.B)), ErrorFallback.NONE)
        val viewModel = get<RouteSelectionViewModel>(RouteSelectionViewModel::class.java)
        ShadowLooper.idleMainLooper()
        return Triple(viewModel, route, controller)
    }

    @Test
    fun aSelectedRouteIsStoredAndStartingGuidanceGoesToTheGuidanceScreen() {
        val (viewModel, route, controller) = calculatedAndOnSelection()
        assertEquals(listOf(Route.Tag.A, Route.Tag.B), viewModel.state.routes.map { it.tag })
        // Nothing is selected until a route is chosen
        assertEquals(null, viewModel.state.selected)

        viewModel.select(Route.Tag.B)
        ShadowLooper.idleMainLooper()
        assertEquals(Route.Tag.B, viewModel.state.selected)
        assertEquals(Route.Tag.B, get<SelectedRouteTagUseCase.Load>(SelectedRouteTagUseCase.Load::class.java).invoke())
        assertEquals(route.copy(tag = Route.Tag.B), get<ItineraryRouteUseCase.Load>(ItineraryRouteUseCase.Load::class.java).invoke(Unit))

        runBlocking { get<RouteCacheModeRepository>(RouteCacheModeRepository::class.java).store(true) }
        viewModel.start()
        for (i in 0 until 50) { ShadowLooper.idleMainLooper(); if (controller.currentDestination?.id == R.id.guidanceFragment) break; Thread.sleep(20) }
        assertEquals(R.id.guidanceFragment, controller.currentDestination?.id)
    }

    @Test
    fun withoutACacheModeStartRecommendsOneFirst() {
        val (viewModel, _, controller) = calculatedAndOnSelection()
        viewModel.select(Route.Tag.A)
        viewModel.start()
        for (i in 0 until 50) { ShadowLooper.idleMainLooper(); if (controller.currentDestination?.id != R.id.routeSelectionFragment) break; Thread.sleep(20) }
        assertEquals(R.id.routeCacheModeWarningFragment, controller.currentDestination?.id)
    }

    @Test
    fun theScreenShowsOneCardARouteAndATapSelectsIt() {
        val (viewModel, _, _) = calculatedAndOnSelection()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Trucker)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, RouteSelectionFragment()).commitNow()
        ShadowLooper.idleMainLooper()
        val cards = activity.findViewById<LinearLayout>(R.id.route_panel_pull_icon_holder)!!
        assertEquals(listOf("A: 277 km", "B: 277 km"), (0 until cards.childCount).map { (cards.getChildAt(it) as Button).text.split(",")[0] })
        cards.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(Route.Tag.B, viewModel.state.selected)
        assertEquals(listOf("A", "● B", "Start"), (0 until cards.childCount).map { (cards.getChildAt(it) as Button).text.split(":")[0] })
    }
}
