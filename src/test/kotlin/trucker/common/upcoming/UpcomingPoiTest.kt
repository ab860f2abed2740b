/*
 * Tests the upcoming-POI feature in two parts. The first two tests start the full app graph
 * through route, with a HERE RoutingEngine and a Navigator installed in HereSDKManager. They
 * calculate and select a route, fill the local POI database with points placed relative to the
 * route, start guidance, and poll the HUD flow with waitFor while running the main looper. The
 * third test uses only the Firebase and upcoming-POI modules: it writes weigh-station reports to
 * Firestore under ugc/<id>/weigh_station_status and watches the status flow as requests and
 * cancellation change which ids are followed. The guided flag records whether the HERE globals
 * were set, so tearDown resets them only in that case.
 */
package trucker.common.upcoming

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.Timestamp
import com.here.sdk.core.Location
import com.here.sdk.navigation.Navigator
import com.here.sdk.routing.RoutingEngine
import com.truckersreport.hammer.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.ZonedDateTime
import java.util.concurrent.TimeUnit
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
import trucker.common.place.data.db.LocalPriceEntity
import trucker.common.place.data.db.PositionEntity
import trucker.common.place.data.db.PriceEntity
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.route.model.Route
import trucker.common.upcoming.poi.data.FirebaseUpcomingPoiRepositoryImpl
import trucker.common.upcoming.poi.di.upcomingPoiModule
import trucker.common.upcoming.poi.domain.FirebaseUpcomingPoiRepository
import trucker.common.upcoming.poi.domain.UpcomingPoiStatusUseCase
import trucker.common.upcoming.poi.model.Upcoming
import trucker.common.upcoming.poi.model.UpcomingPoiStatus
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.guidance.domain.GuidanceUseCase
import trucker.feature.guidance.domain.HudUseCase
import trucker.feature.guidance.presentation.HudViewModel
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.domain.RouteCalculationRepository
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.route.calculation.model.RouteCalculationRequest
import trucker.feature.route.selection.di.routeSelectionModule
import trucker.feature.route.settings.model.RouteType
import trucker.library.firebase.di.firebaseModule

/** The POIs ahead on the guided route (from the local POI database) and the live statuses of the weigh stations. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpcomingPoiTest {
    /**
     * Guidance is started in this scope. On the main dispatcher, its work advances only while the
     * main looper is run, which waitFor does. tearDown cancels the scope to end that work.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    /**
     * One Navigator per test instance. It is installed as HereSDKManager.navigator, and the first
     * test feeds positions to it directly.
     */
    private val navigator = Navigator()

    private inline fun <reified T : Any> get(): T = KoinJavaComponent.get(T::class.java)

    private fun firebase(app: Application) {
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
    }

    /**
     * Set by the first route call in a test. It stops a second call from starting Koin again and
     * tells tearDown that the HERE globals need resetting.
     */
    private var guided = false

    /**
     * Order matters here: the guidance scope is cancelled first, then the HERE globals are reset
     * only if route set them, and Koin is stopped last.
     */
    @After fun tearDown() {
        scope.cancel()
        if (guided) {
            HereSDKManager.mapInit.value = MapInit.START
            HereSDKManager.routingEngine = null
            HereSDKManager.navigator = null
            HereSDKManager.navigationReady.value = false
        }
        stopKoin()
    }

    /** Waits (up to 90 s of wall clock, running the main looper 100 ms on each turn) until the flow's value satisfies the condition. */
    private fun <T> waitFor(flow: Flow<T>, condition: (T) -> Boolean): T? {
        // Each turn runs the main-looper tasks due within the next 100 ms, then tries to take the
        // flow's first value for up to 50 ms. A flow that emits nothing in that time skips the
        // check for that turn. The first value that passes is returned; null after the deadline,
        // which the callers' !! turns into a failure.
        val deadline = System.currentTimeMillis() + 90_000
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            // condition runs on each sampled value, so callers can also use it for side effects,
            // such as feeding the navigator a new position on every turn.
            runBlocking { withTimeoutOrNull(50) { flow.first() } }?.let { if (condition(it)) return it }
            Thread.sleep(20)
        }
        return null
    }

    /**
     * Builds a POI whose id is also passed as its second field and whose single category is passed
     * both in the category list and as a later argument. All other fields are null.
     */
    private fun poi(id: String, category: String, at: Coordinate) = LocalAddedPoi(id, id, PositionEntity(at.latitude.degrees, at.longitude.degrees),
        listOf(category), null, null, null, null, null, null, null, null, category, null, null, null, null, null, null)

    /**
     * Shifts the latitude only; a negative value moves south. One degree of latitude is about 111
     * km, so 0.005 is about 560 m and 0.03 about 3.3 km.
     */
    private fun north(c: Coordinate, degrees: Double) = Coordinate(Latitude(c.latitude.degrees + degrees), c.longitude)

    /** The app's graph with the stand-in routing engine and navigator up (once), a route over [via] calculated and picked; its path. */
    private fun route(vararg via: Coordinate): List<Coordinate> {
        // Only the first call in a test builds the graph and installs the HERE globals; a later
        // call only calculates and selects a new route.
        if (!guided) {
            val app = ApplicationProvider.getApplicationContext<Application>()
            firebase(app)
            startKoin { androidContext(app); modules(coreModule, dataModule, domainModule, presentationModule, routeSelectionModule) }
            guided = true
            HereSDKManager.mapInit.value = MapInit.FINISH
            HereSDKManager.routingEngine = RoutingEngine()
            HereSDKManager.navigator = navigator
        }
        val calculation = get<RouteCalculationRepository>() as RouteCalculationRepositoryImpl
        runBlocking {
            // Every waypoint is marked as a POI origin. The request asks for the fastest route
            // with no error fallback and leaves all other options empty or null.
            calculation.calculation(RouteCalculationRequest(via.map { Waypoint(null, it, WaypointOrigin.POI) }, emptySet(), emptySet(), null, RouteType.FASTEST, ErrorFallback.NONE, emptyList(), null))
        }
        // Switches the selected route to tag A before the single calculated route's path is
        // returned.
        get<SelectedRouteTagUseCase.SwitchTo>().invoke(Route.Tag.A)
        return (calculation.progress.value as RouteCalculationProgress.Done).routes.single().path
    }

    @Test
    fun guidedRouteShowsThePoisAheadOnTheHudNearestFirstAndDropsThePassedOnes() {
        val path = route(Coordinate(Latitude(52.23), Longitude(21.01)), Coordinate(Latitude(52.41), Longitude(16.93)))
        // q is a quarter of the path's point count, so path[q], path[2q] and path[3q] sit near a
        // quarter, half and three quarters of the points. For example, 400 points gives indices
        // 100, 200 and 300, with ws-left at 205.
        val q = path.size / 4
        // Driving west, north is the right side: a priced fuel station by the road, a weigh station on each side, one 3 km off the road
        runBlocking {
            val local = get<LocalPoiRepository>() as LocalPoiRepositoryImpl
            local.update(arrayListOf(poi("fuel", "gas", north(path[q], 0.002)), poi("ws-right", "weigh_station", north(path[2 * q], 0.005)),
                poi("ws-left", "weigh_station", north(path[2 * q + 5], -0.005)), poi("far", "gas", north(path[3 * q], 0.03))), arrayListOf(), arrayListOf(), "1")
            // The far station is given the lower price (3.0 against 3.5), yet it is expected to be
            // absent, so its distance from the road, not its price, keeps it out.
            local.priceUpdate(arrayListOf(LocalPriceEntity("fuel", PriceEntity(3.5, 0.0, 0.0, null)), LocalPriceEntity("far", PriceEntity(3.0, 0.0, 0.0, null))))
        }
        // Starting guidance in the test scope launches the work that feeds the HUD flows.
        get<GuidanceUseCase.Start>()(scope, Unit)

        val hud = get<HudUseCase.ObserveUpcomingPois>()(Unit)
        // Every item is cast to UpcomingPoi, so an item of any other Upcoming kind fails the test.
        val ahead = waitFor(hud) { it.isNotEmpty() }!!.map { it as Upcoming.UpcomingPoi }
        // Only fuel and ws-right are expected, in that order: ws-left is on the south side and far
        // is 0.03° off the road.
        assertEquals(listOf("fuel", "ws-right"), ahead.map { it.poi.id })
        assertTrue(ahead[0].remainingDistance.meters < ahead[1].remainingDistance.meters)
        // The guidance screen's HUD strip shows the nearest one
        val strip = waitFor(get<HudViewModel>().states) { it is HudViewModel.State.Poi } as HudViewModel.State.Poi
        assertEquals("fuel" to R.string.hud_fuel_station, strip.poi?.id to strip.title)

        // Past the fuel station only the weigh station is left, nearer than before
        val between = Location(navigator.route!!.geometry.vertices[q + 10])
        // The position is fed to the navigator inside the condition, so each polling turn delivers
        // it again until the list shrinks to one item.
        val left = waitFor(hud) { navigator.onLocationUpdated(between); it.size == 1 }!!.single() as Upcoming.UpcomingPoi
        assertEquals("ws-right", left.poi.id)
        assertTrue(left.remainingDistance.meters < ahead[1].remainingDistance.meters)
    }

    @Test
    fun aPlaceJustPastTheStartIsAheadAndOneJustBehindItIsNot() {
        val lima = Coordinate.fromDoubles(40.7420, -84.1052)
        val wapakoneta = Coordinate.fromDoubles(40.5680, -84.1930)
        val sidney = Coordinate.fromDoubles(40.2842, -84.1555)
        // The returned path is not needed here because these POIs are placed at fixed coordinates.
        // This route runs south from Lima through Wapakoneta to Sidney.
        route(lima, wapakoneta, sidney)
        // On the first leg 2 km south of Lima, at Wapakoneta, and 1 km south of Sidney on the line from Wapakoneta
        runBlocking {
            (get<LocalPoiRepository>() as LocalPoiRepositoryImpl).update(arrayListOf(poi("lima-south", "truck_stop", Coordinate.fromDoubles(40.7250, -84.1138)),
                poi("wapakoneta", "truck_stop", wapakoneta), poi("behind-sidney", "truck_stop", Coordinate.fromDoubles(40.2753, -84.1543))), arrayListOf(), arrayListOf(), "1")
        }
        get<GuidanceUseCase.Start>()(scope, Unit)
        val hud = get<HudUseCase.ObserveUpcomingPois>()(Unit)
        // Casts every item to UpcomingPoi and keeps the ids in flow order.
        fun ids(list: List<Upcoming>) = list.map { (it as Upcoming.UpcomingPoi).poi.id }
        assertEquals(listOf("lima-south", "wapakoneta"), ids(waitFor(hud) { it.isNotEmpty() }!!))

        // Northbound from Sidney, the place behind its start is left out
        route(sidney, wapakoneta, lima)
        get<GuidanceUseCase.Start>()(scope, Unit)
        // The wait ends only when lima-south is last, because the flow can still hold the earlier
        // route's list for some turns.
        assertEquals(listOf("wapakoneta", "lima-south"), ids(waitFor(hud) { ids(it).lastOrNull() == "lima-south" }!!))
    }

    @Test
    fun weighStationStatusIsAReportOfTheLastThreeHoursUntilCancelled() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        firebase(app)
        // This graph has no HERE parts, so guided stays false and tearDown leaves the HERE globals
        // alone.
        startKoin { androidContext(app); modules(firebaseModule, upcomingPoiModule) }
        // The reports are written through the repository's own Firestore instance, so they land
        // where the repository reads.
        val firestore = (get<FirebaseUpcomingPoiRepository>() as FirebaseUpcomingPoiRepositoryImpl).firestore
        // Each report is a new auto-id document holding a status and a timestamp that is hoursAgo
        // hours before now, with zero nanoseconds.
        fun report(id: String, status: String, hoursAgo: Long) = firestore.collection("ugc").document(id).collection("weigh_station_status").document()
            .set(mapOf("status" to status, "timestamp" to Timestamp(ZonedDateTime.now().minusHours(hoursAgo).toEpochSecond(), 0)))
        report("ws-1", "OPEN", 1)
        report("ws-1", "CLOSED", 2)
        report("ws-2", "CLOSED", 4)
        @Suppress("UNCHECKED_CAST")
        val statuses = get<UpcomingPoiStatusUseCase.ObserveStatus>().invoke(Unit) as StateFlow<List<UpcomingPoiStatus>>
        get<UpcomingPoiStatusUseCase.RequestStatus>().invoke(listOf("ws-1", "ws-2", " "))
        // ws-1's latest report counts; ws-2's only report is older than three hours; the blank id is skipped
        assertEquals(listOf(UpcomingPoiStatus("ws-1", "OPEN", null)), statuses.value)
        // A new report for ws-2 from one hour ago puts it inside the three-hour window, so ws-2
        // now appears.
        report("ws-2", "CLOSED", 1)
        assertEquals(UpcomingPoiStatus("ws-2", "CLOSED", null), statuses.value.single { it.id == "ws-2" })

        // Cancelled, ws-2 is no longer followed: a later report (the one the query takes) does not arrive
        get<UpcomingPoiStatusUseCase.CancelRequest>().invoke(Unit)
        // This report is timestamped now, making it the newest for ws-2.
        report("ws-2", "OPEN", 0)
        // ws-2 keeps the earlier CLOSED, because after CancelRequest the newer report is not
        // delivered.
        assertEquals(UpcomingPoiStatus("ws-2", "CLOSED", null), statuses.value.single { it.id == "ws-2" })
    }
}
