/*
 * Drives the cheapest-fuel flow under Robolectric using the app's Koin graph. It runs a real route
 * calculation, navigates from the route summary to the cheapest-fuel destination, then hosts a
 * CheapestFuelFragment on its own and checks its adapter rows on the recommended and all-stops
 * tabs. Navigation goes through a NavHostController whose fragment and dialog navigators only
 * record destinations, so asserting currentDestination checks where the app asked to go. The
 * fragment under test lives in a second activity. Process-wide state set in setUp (Firebase, Koin,
 * HereSDKManager fields, the shared HERE engine) is reset in tearDown so the next test starts from
 * the same point.
 */
package trucker.feature.route.cheapest.fuel

import android.app.Application
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.here.sdk.core.engine.AuthenticationMode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.routing.RoutingEngine
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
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
import trucker.common.place.data.db.LocalAddedPoi
import trucker.common.place.data.db.LocalPoiRepository
import trucker.common.place.data.db.LocalPoiRepositoryImpl
import trucker.common.place.data.db.PositionEntity
import trucker.common.place.model.Poi
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.unit.model.Distance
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
import trucker.feature.route.cheapest.fuel.presentation.CheapestFuelViewModel.State.Row
import trucker.feature.route.cheapest.fuel.system.CheapestFuelAdapter
import trucker.feature.route.cheapest.fuel.system.CheapestFuelFragment
import trucker.feature.route.selection.di.routeSelectionModule
import trucker.feature.route.selection.presentation.RouteSummaryViewModel
import trucker.feature.route.settings.model.RouteType
import trucker.library.activity.device.ActivityEvent
import trucker.library.activity.device.ActivityEvents
import trucker.library.activity.device.ActivityQueue
import java.lang.ref.WeakReference

/** Records destinations without creating their fragments (as NavigationTest does). */
private class FuelRecordingNavigator(private val kind: String) : Navigator<NavDestination>() {
    /**
     * Each destination carries the name the navigator was registered under. Graph entries for
     * fragments and dialogs therefore resolve to plain NavDestination objects, and no screen is
     * created when the controller navigates.
     */
    override fun createDestination() = NavDestination(kind)
}

/**
 * Robolectric runs with a bare android.app.Application instead of the manifest's application
 * class, so setUp builds by hand everything the screens need.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheapestFuelTest {
    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Clearing first lets each test initialize the default FirebaseApp again; calling
        // initializeApp while a default instance exists throws.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        // Koin is started globally, so every get(...) in the test resolves from this graph. It
        // must be stopped in tearDown, because a second startKoin while one is running throws.
        startKoin { androidContext(app); modules(coreModule, dataModule, domainModule, presentationModule, routeSelectionModule) }
        // These are shared fields on HereSDKManager, not per-test objects, so tearDown puts them
        // back to START and null.
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
        // The screen's map waits for a HERE engine
        SDKNativeEngine.makeSharedInstance(app, SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
    }

    /**
     * Resets the shared HERE state before stopping Koin. Without this, a later test in the same
     * process would start with a finished map init, a leftover routing engine and a shared native
     * engine.
     */
    @After fun tearDown() {
        HereSDKManager.mapInit.value = MapInit.START
        HereSDKManager.routingEngine = null
        SDKNativeEngine.setSharedInstance(null)
        stopKoin()
    }

    private fun coordinate(latitude: Double, longitude: Double) = Coordinate(Latitude(latitude), Longitude(longitude))

    /** Waits (up to 90 s of wall clock, idling the main looper) until the condition holds. */
    private fun waitFor(condition: () -> Boolean): Boolean {
        // Polling is used instead of a single idle because work also finishes on other threads.
        // Each pass runs the main looper's posted work, checks the condition, then sleeps 20 ms so
        // background threads can progress. After the 90 000 ms deadline it returns the condition's
        // last value, so an assertTrue around it fails instead of hanging.
        val deadline = System.currentTimeMillis() + 90_000
        while (System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); if (condition()) return true; Thread.sleep(20) }
        return condition()
    }

    /** An activity holding a nav host with the app's main graph (destinations recorded), started through the activity queue that Navigation uses. */
    private fun navigationActivity(): NavHostController {
        // setup() drives the activity to the resumed state, which lets the host fragment be
        // committed synchronously with commitNow.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The container must carry the nav_host_fragment id, because the transaction below adds
        // the host into that id.
        activity.setContentView(FrameLayout(activity).apply { id = R.id.nav_host_fragment })
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(R.id.nav_host_fragment, host).commitNow()
        val controller = host.navController as NavHostController
        // These are registered before the graph is set, because inflating main_graph asks the
        // navigator provider for each destination. Registering them later would let the default
        // fragment and dialog navigators build the graph.
        for (name in listOf("fragment", "dialog")) controller.navigatorProvider.addNavigator(name, FuelRecordingNavigator(name))
        controller.graph = controller.navInflater.inflate(R.navigation.main_graph)
        // tryEmit does not suspend. The wait below confirms that the queue took this activity as
        // current and has nothing pending before any navigation is issued.
        get<ActivityEvents>(ActivityEvents::class.java).eventsChannel.tryEmit(ActivityEvent.ActivityStart(WeakReference(activity)))
        val queue = get<ActivityQueue>(ActivityQueue::class.java)
        waitFor { queue.currentActivity.get() === activity && queue.queue.isEmpty() }
        return controller
    }

    @Test
    fun theSummaryOpensTheRecommendedStopsWithTheSavingThenAllStopsAndAStopOpens() {
        // Puts the recorded back stack on route selection, the destination from which the summary
        // opens cheapest fuel.
        val controller = navigationActivity()
        controller.navigate(R.id.routeSelectionFragment)
        val repository = get<RouteCalculationRepository>(RouteCalculationRepository::class.java) as RouteCalculationRepositoryImpl
        // What RouteCalculationUseCase.Start does before it calculates
        get<SelectedRouteTagUseCase.Reset>(SelectedRouteTagUseCase.Reset::class.java).invoke(Unit)
        // Two POI waypoints, origin (52.23, 21.01) and destination (52.41, 16.93), calculated as
        // FASTEST with ErrorFallback.NONE.
        repository.calculation(RouteCalculationRequest(listOf(Waypoint(null, coordinate(52.23, 21.01), WaypointOrigin.POI), Waypoint(null, coordinate(52.41, 16.93), WaypointOrigin.POI)),
            emptySet(), emptySet(), null, RouteType.FASTEST, ErrorFallback.NONE, emptyList(), null))
        // The calculation completes asynchronously, so progress is polled until Done. single()
        // below then requires exactly one route.
        assertTrue(waitFor { repository.progress.value is RouteCalculationProgress.Done })
        val route = (repository.progress.value as RouteCalculationProgress.Done).routes.single()
        // Three priced stations along the route (the upcoming-POI search reads the local POI database); the middle one is not on the recommended (promo) list, which saves $25
        val stations = listOf(Triple("fuel-a", 3.10, 50_000), Triple("fuel-b", 3.50, 100_000), Triple("fuel-c", 3.90, 150_000)).map { (id, diesel, meters) ->
            Upcoming.UpcomingPoi(Distance(meters), Distance(meters), Poi.Overview(id, coordinate(52.3, 19.0), "Station $id", listOf(Poi.Kind.Category.FUEL_STATION), diesel, null, "fuel_station"))
        }
        // fuel-b (3.50) is left out of the promo list, which is what produces the excluded row and
        // the UNLISTED tag asserted below.
        val promo = listOf(stations[0], stations[2])
        // The first station as the app's POI update stored it
        runBlocking {
            (get<LocalPoiRepository>(LocalPoiRepository::class.java) as LocalPoiRepositoryImpl).update(
                arrayListOf(LocalAddedPoi("fuel-a", "Station fuel-a", PositionEntity(52.3, 19.0), listOf("fuel_station"), null, null, null, null, null, null, null, null,
                    "fuel_station", null, null, null, null, null, null)), arrayListOf(), arrayListOf(), "150")
        }

        // The navigation is not complete when this call returns, hence the wait on the recorded
        // destination.
        get<RouteSummaryViewModel>(RouteSummaryViewModel::class.java).navigateToCheapestFuel()
        assertTrue(waitFor { controller.currentDestination?.id == R.id.cheapestFuelFragment })
        // The summary requests the POIs along the route: its search done, the stations above stand for what it found
        val upcoming = get<UpcomingPoiRepository>(UpcomingPoiRepository::class.java) as UpcomingPoiRepositoryImpl
        // The test waits until the repository's own request for this route has finished before
        // overwriting routes. The injected value is then the last write, rather than one the
        // finishing job could replace.
        assertTrue(waitFor { upcoming.routes.value.containsKey(route) && upcoming.requestRoutesJob?.isCompleted == true })
        // The same three stations fill both leading lists, the promo list goes in the sixth
        // position, and 25 becomes the amount shown in the Saving row.
        upcoming.routes.value = mapOf(route to UpcomingPoiProgress.Done(route, stations, stations, emptyList(), emptyList(), promo, 25))

        // A second, themed activity hosts the fragment directly. The theme is set before the
        // commit, because the fragment inflates its views during commitNow.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Trucker)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, CheapestFuelFragment()).commitNow()
        // !! turns a missing list view into an immediate failure instead of a later null error.
        val list = activity.findViewById<RecyclerView>(R.id.summary_sheet)!!
        val adapter = list.adapter as CheapestFuelAdapter
        // Pairs each truck-stop row's POI id with its price tag in list order, so order and
        // tagging are checked in one comparison.
        fun stops() = adapter.currentList.filterIsInstance<Row.DistanceRow.TruckStop>().map { it.overview.id to it.priceTag }
        // Recommended: the saving first, the cheapest and the other promo station, the one between them counted as excluded
        assertTrue(waitFor { adapter.currentList.isNotEmpty() })
        // Worked case: among the promo stations, fuel-a at 3.10 is CHEAPEST and fuel-c at 3.90 is
        // CHEAP. fuel-b is left out, so ExcludedStop counts 1.
        assertEquals(Row.Saving(25), adapter.currentList.first())
        assertEquals(listOf("fuel-a" to Poi.PriceTag.CHEAPEST, "fuel-c" to Poi.PriceTag.CHEAP), stops())
        assertTrue(Row.ExcludedStop(1) in adapter.currentList)

        // All stops: every station priced against the others, no saving row
        activity.findViewById<TabLayout>(R.id.section_tabs)!!.getTabAt(1)!!.select()
        // Tab index 1 is the all-stops section. Its rows appear after the tab change is handled,
        // hence the wait for three stops.
        assertTrue(waitFor { stops().size == 3 })
        // Compared against all three stations, fuel-c at 3.90 becomes EXPENSIVE instead of CHEAP,
        // and fuel-b, absent from the promo list, is tagged UNLISTED.
        assertEquals(listOf("fuel-a" to Poi.PriceTag.CHEAPEST, "fuel-b" to Poi.PriceTag.UNLISTED, "fuel-c" to Poi.PriceTag.EXPENSIVE), stops())
        assertTrue(adapter.currentList.none { it is Row.Saving })

        // Opening the first station's detail opens the POI overview
        val position = adapter.currentList.indexOfFirst { it is Row.DistanceRow.TruckStop && it.overview.id == "fuel-a" }
        // The holder is created and bound directly at the row's index. The click then reaches a
        // bound row without depending on the RecyclerView having laid out its children.
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        holder.itemView.findViewById<android.view.View>(R.id.detail)!!.performClick()
        // Success is read from the recording controller, the one whose activity the queue holds as
        // current, not from the fragment's own activity.
        assertTrue(waitFor { controller.currentDestination?.id == R.id.poiOverviewFragment })
    }
}
