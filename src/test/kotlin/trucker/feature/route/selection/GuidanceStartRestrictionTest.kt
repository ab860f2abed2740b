/*
 * Exercises route-selection domain rules without a screen. It covers the far-from-start check
 * against a calculated route, the accept handler that rewrites the waypoint list, the function
 * that chooses one guidance start restriction, and the avoid filter with item overview position
 * lookup. Each test resolves its collaborators from a Koin graph built in setUp, without
 * routeSelectionModule. HereSDKManager's map init and routing engine are set there and reset in
 * tearDown, because they are shared fields.
 */
package trucker.feature.route.selection

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.here.sdk.routing.RoutingEngine
import kotlinx.coroutines.flow.first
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
import trucker.common.location.model.Location
import trucker.common.location.model.LocationUpdate
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.Latitude
import trucker.common.maps.model.Longitude
import trucker.common.maps.model.MapInit
import trucker.common.route.model.CalculatedRouteTruckRestrictions
import trucker.common.route.model.RouteRestriction
import trucker.common.route.model.Routing
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.domain.RouteCalculationRepository
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.route.calculation.model.RouteCalculationRequest
import trucker.feature.route.selection.domain.GuidanceStartRestrictionUseCase
import trucker.feature.route.selection.domain.GuidanceStartRestrictionUseCase.Companion.restriction
import trucker.feature.route.selection.domain.ItemOverviewIdUseCase
import trucker.feature.route.selection.domain.ItemOverviewListUseCase
import trucker.feature.route.selection.domain.ItemOverviewUseCase
import trucker.feature.route.selection.model.GuidanceStartRestriction
import trucker.feature.route.selection.model.ItemOverview
import trucker.feature.route.selection.model.SummaryCategoryType
import trucker.feature.route.selection.presentation.FarFromStartDescriptionViewModel
import trucker.common.waypoint.data.WaypointRepositoryImpl
import trucker.common.waypoint.domain.WaypointRepository
import trucker.common.waypoint.model.WaypointEntry
import trucker.feature.route.settings.model.RouteType

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuidanceStartRestrictionTest {
    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin { androidContext(app); modules(coreModule, dataModule, domainModule, presentationModule) }
        // Shared HereSDKManager fields, reset in tearDown so later tests do not inherit a finished
        // map init or this engine.
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
    }

    @After fun tearDown() {
        HereSDKManager.mapInit.value = MapInit.START
        HereSDKManager.routingEngine = null
        stopKoin()
    }

    private fun coordinate(latitude: Double, longitude: Double) = Coordinate(Latitude(latitude), Longitude(longitude))

    @Test
    fun aDriverMoreThan3KmFromTheRouteStartIsFarFromStart() {
        val repository = get<RouteCalculationRepository>(RouteCalculationRepository::class.java) as RouteCalculationRepositoryImpl
        // Origin (52.23, 21.01) to destination (52.41, 16.93), FASTEST with ErrorFallback.NONE;
        // this origin is the start the far check measures from.
        repository.calculation(RouteCalculationRequest(listOf(Waypoint(null, coordinate(52.23, 21.01), WaypointOrigin.POI), Waypoint(null, coordinate(52.41, 16.93), WaypointOrigin.POI)),
            emptySet(), emptySet(), null, RouteType.FASTEST, ErrorFallback.NONE, emptyList(), null))
        // A single idle is used here instead of polling. If progress is not Done afterwards, the
        // cast below throws.
        ShadowLooper.idleMainLooper()
        val route = (repository.progress.value as RouteCalculationProgress.Done).routes.single()
        val farFromStart = get<GuidanceStartRestrictionUseCase.LocationFarFromStart>(GuidanceStartRestrictionUseCase.LocationFarFromStart::class.java)
        // Wraps the use case so each case only varies the location update against the same route.
        fun far(update: LocationUpdate) = farFromStart(GuidanceStartRestrictionUseCase.LocationFarFromStart.Input(route, update))

        // The destination's coordinates lie far more than 3 km from the start at (52.23, 21.01),
        // so the check reports true.
        assertEquals(true, far(LocationUpdate.Available(Location(coordinate(52.41, 16.93)))))
        // About 2 km north of the start
        assertEquals(false, far(LocationUpdate.Available(Location(coordinate(52.248, 21.01)))))
        // With no fix there is no position to measure, and the check returns false, not far.
        assertEquals(false, far(LocationUpdate.NoFix))
    }

    @Test
    fun acceptingTheFarFromStartDescriptionStartsTheRouteFromTheCurrentLocation() {
        val waypoints = (get<WaypointRepository>(WaypointRepository::class.java) as WaypointRepositoryImpl).values
        val destination = WaypointEntry.Valid.Real(Waypoint(null, coordinate(52.41, 16.93), WaypointOrigin.POI))
        waypoints.value = listOf(WaypointEntry.Valid.Real(Waypoint(null, coordinate(52.23, 21.01), WaypointOrigin.POI)), destination)
        // onAccept works asynchronously, so the list is polled below instead of read at once.
        get<FarFromStartDescriptionViewModel>(FarFromStartDescriptionViewModel::class.java).onAccept()
        // At most 50 passes of idle, check and 20 ms sleep, about one second. The assertion after
        // the loop reports the final list whether or not the loop broke early.
        for (i in 0 until 50) { ShadowLooper.idleMainLooper(); if (waypoints.value[0] == WaypointEntry.Valid.CurrentLocation) break; Thread.sleep(20) }
        assertEquals(listOf(WaypointEntry.Valid.CurrentLocation, destination), waypoints.value)
    }

    @Test
    fun aRestrictionWinsOverDuePromptsAndTheBackgroundPromptComesFirst() {
        // An active restriction such as FAR_FROM_START or NO_FIX is returned as is, whatever the
        // two flags are.
        assertEquals(GuidanceStartRestriction.FAR_FROM_START, restriction(GuidanceStartRestriction.FAR_FROM_START, true, true))
        assertEquals(GuidanceStartRestriction.NO_FIX, restriction(GuidanceStartRestriction.NO_FIX, false, true))
        // With NONE: both flags true give the background prompt, true then false give the
        // notification prompt, and both false leave NONE.
        assertEquals(GuidanceStartRestriction.NO_BACKGROUND_PERMISSION, restriction(GuidanceStartRestriction.NONE, true, true))
        assertEquals(GuidanceStartRestriction.NO_NOTIFICATION_PERMISSION, restriction(GuidanceStartRestriction.NONE, true, false))
        assertEquals(GuidanceStartRestriction.NONE, restriction(GuidanceStartRestriction.NONE, false, false))
    }

    @Test
    fun restrictionsAreListedOnlyWhenAvoidedAndTheStoredIdGivesThePosition() {
        // The other RouteRestriction values are fixed at 100, 2000 and an empty list, so only the
        // type and the avoid set change between cases.
        fun listed(type: CalculatedRouteTruckRestrictions, avoid: Set<Routing.Avoid>) =
            ItemOverviewUseCase.checkAvoidRestriction(RouteRestriction(type, 100, 2000, emptyList<Any>()), avoid)
        // TOLL_ROAD is listed only when TOLL is in the avoid set. DIR_NO_TRUCKS is listed even
        // when nothing is avoided.
        assertEquals(true, listed(CalculatedRouteTruckRestrictions.TOLL_ROAD, setOf(Routing.Avoid.TOLL)))
        assertEquals(false, listed(CalculatedRouteTruckRestrictions.TOLL_ROAD, setOf(Routing.Avoid.FERRY)))
        assertEquals(true, listed(CalculatedRouteTruckRestrictions.DIR_NO_TRUCKS, emptySet()))

        // Ids 5 and 7 are stored in that order, at positions 0 and 1.
        val items = listOf(5, 7).map { ItemOverview(it, SummaryCategoryType.TRUCK_STOP, routeLength = null) }
        get<ItemOverviewListUseCase.Store>(ItemOverviewListUseCase.Store::class.java).invoke(items)
        val storeId = get<ItemOverviewIdUseCase.Store>(ItemOverviewIdUseCase.Store::class.java)
        val position = get<ItemOverviewUseCase.ObserveItemOverviewPosition>(ItemOverviewUseCase.ObserveItemOverviewPosition::class.java)
        // Id 7 gives position 1. Id 6 is not among the stored items and gives -1.
        storeId(7)
        // first() takes the current emission, so the stored id must already be in place when the
        // flow is collected.
        assertEquals(1, runBlocking { position(Unit).first() })
        storeId(6)
        assertEquals(-1, runBlocking { position(Unit).first() })
    }
}
