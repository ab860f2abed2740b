package trucker.feature.route.selection

import android.app.Application
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.here.sdk.routing.RoutingEngine
import com.truckersreport.hammer.R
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.app.system.coreModule
import trucker.app.system.dataModule
import trucker.app.system.domainModule
import trucker.app.system.presentationModule
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.Latitude
import trucker.common.maps.model.Longitude
import trucker.common.maps.model.MapInit
import trucker.common.place.model.Poi
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.unit.model.Distance
import trucker.common.unit.presentation.DistanceFormat
import trucker.common.upcoming.poi.data.UpcomingPoiRepositoryImpl
import trucker.common.upcoming.poi.domain.UpcomingPoiRepository
import trucker.common.upcoming.poi.model.Upcoming
import trucker.common.upcoming.poi.model.UpcomingPoiProgress
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.domain.RouteCalculationRepository
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.route.calculation.model.RouteCalculationRequest
import trucker.feature.route.plan.di.routePlanModule
import trucker.feature.route.selection.di.routeSelectionModule
import trucker.feature.route.selection.presentation.RouteSummaryViewModel
import trucker.feature.route.selection.presentation.RouteSummaryViewModel.State.Row.Item.OnRouteRow
import trucker.feature.route.settings.di.routeSettingsModule
import trucker.feature.route.settings.model.RouteType
import trucker.library.activity.device.ActivityEvent
import trucker.library.activity.device.ActivityEvents
import trucker.library.activity.device.ActivityQueue
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RouteItemOverviewTest {
    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin {
            androidContext(app)
            modules(coreModule, dataModule, domainModule, presentationModule, routeSelectionModule, routeSettingsModule, routePlanModule)
        }
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
    }

    @After fun tearDown() {
        HereSDKManager.mapInit.value = MapInit.START
        HereSDKManager.routingEngine = null
        stopKoin()
    }

    private fun coordinate(latitude: Double, longitude: Double) = Coordinate(Latitude(latitude), Longitude(longitude))

    /** Waits (up to 90 s of wall clock, idling the main looper) until the condition holds. */
    private fun waitFor(condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 90_000
        while (System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); if (condition()) return true; Thread.sleep(20) }
        return condition()
    }

    /** An activity holding a nav host with the app's main graph (its screens created; the route selection first), started through the activity queue that Navigation uses. */
    private fun navigationActivity(): Pair<FragmentActivity, NavHostController> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Trucker)
        activity.setContentView(FrameLayout(activity).apply { id = R.id.nav_host_fragment })
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(R.id.nav_host_fragment, host).setPrimaryNavigationFragment(host).commitNow()
        val controller = host.navController as NavHostController
        controller.graph = controller.navInflater.inflate(R.navigation.main_graph).apply { setStartDestination(R.id.routeSelectionFragment) }
        get<ActivityEvents>(ActivityEvents::class.java).eventsChannel.tryEmit(ActivityEvent.ActivityStart(WeakReference(activity)))
        val queue = get<ActivityQueue>(ActivityQueue::class.java)
        waitFor { queue.currentActivity.get() === activity && queue.queue.isEmpty() }
        return activity to controller
    }

    @Test
    fun theTruckStopRowOfTheSummaryStepsThroughTheStopsAlongTheRouteAndBack() {
        val repository = get<RouteCalculationRepository>(RouteCalculationRepository::class.java) as RouteCalculationRepositoryImpl
        // What RouteCalculationUseCase.Start does before it calculates
        get<SelectedRouteTagUseCase.Reset>(SelectedRouteTagUseCase.Reset::class.java).invoke(Unit)
        repository.calculation(RouteCalculationRequest(listOf(Waypoint(null, coordinate(52.23, 21.01), WaypointOrigin.POI), Waypoint(null, coordinate(52.41, 16.93), WaypointOrigin.POI)),
            emptySet(), emptySet(), null, RouteType.FASTEST, ErrorFallback.NONE, emptyList(), null))
        assertTrue(waitFor { repository.progress.value is RouteCalculationProgress.Done })
        val route = (repository.progress.value as RouteCalculationProgress.Done).routes.single()
        // Two truck stops along the route (the upcoming-POI search reads the local POI database, empty here)
        val stops = listOf("Stop Kutno" to 120_000, "Stop Konin" to 200_000).map { (name, meters) ->
            Upcoming.UpcomingPoi(Distance(meters), Distance(meters), Poi.Overview(name, coordinate(52.3, 19.0), name, listOf(Poi.Kind.Category.TRUCK_STOP), null, null, "truck_stop"))
        }
        val (activity, controller) = navigationActivity()
        // The selection screen requests the POIs along its routes: its search done, the stops above stand for what it found
        val upcoming = get<UpcomingPoiRepository>(UpcomingPoiRepository::class.java) as UpcomingPoiRepositoryImpl
        assertTrue(waitFor { upcoming.routes.value.containsKey(route) && upcoming.requestRoutesJob?.isCompleted == true })
        upcoming.routes.value = mapOf(route to UpcomingPoiProgress.Done(route, stops, emptyList(), emptyList(), stops, emptyList(), 0))
        get<RouteSummaryViewModel>(RouteSummaryViewModel::class.java)
            .onRouteItemClicked(OnRouteRow.TruckStop(R.drawable.ic_place_truck_stop, "Stop Kutno", RouteSummaryViewModel.State.RouteElementStart.In("120 km"), 1))
        assertTrue(waitFor { controller.currentDestination?.id == R.id.routeItemOverviewFragment })
        assertTrue(waitFor { activity.findViewById<TextView>(R.id.overview_panel_title) != null })
        val title = { activity.findViewById<TextView>(R.id.overview_panel_title)?.text?.toString() }
        val previous = activity.findViewById<Button>(R.id.route_overview_panel_previous)!!
        val next = activity.findViewById<Button>(R.id.route_overview_panel_next)!!
        assertTrue(waitFor { title() == "Stop Kutno" && next.isEnabled && !previous.isEnabled })
        val distance = get<DistanceFormat>(DistanceFormat::class.java).format(Distance(120_000)).all
        assertEquals(distance, activity.findViewById<TextView>(R.id.overview_panel_description)!!.text.toString())

        next.performClick()
        assertTrue(waitFor { title() == "Stop Konin" && !next.isEnabled && previous.isEnabled })
        previous.performClick()
        assertTrue(waitFor { title() == "Stop Kutno" && !previous.isEnabled })

        // Back (the overview's toolbar back does the same) returns to the route selection
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(waitFor { controller.currentDestination?.id == R.id.routeSelectionFragment })
    }
}
