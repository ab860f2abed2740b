/*
 * Tests RouteCalculationRepositoryImpl against a real HERE RoutingEngine. The map-init state and
 * the engine are set on the global HereSDKManager before each test and reset after it. Requests go
 * in through calculation, or by writing an Error straight into progress. The repository reacts on
 * the main looper, so each step is followed by idleMainLooper before progress is read. The
 * fallbacks list records the sequence of ErrorFallback values the repository has tried. The last
 * test uses it to tell which calls attempted a calculation at all.
 */
package trucker.feature.route.calculation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.here.sdk.routing.RoutingEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.common.analytic.di.AnalyticModuleKt
import trucker.common.android.model.ApplicationVersion
import trucker.common.config.di.configCommonModule
import trucker.common.maps.data.CoordinateConverter
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.Latitude
import trucker.common.maps.model.Longitude
import trucker.common.maps.model.MapInit
import trucker.common.route.di.routeModule
import trucker.common.route.model.Route
import trucker.common.storage.di.storageModule
import trucker.common.connection.di.connectionModule
import trucker.common.datetime.di.dateTimeModule
import trucker.common.permission.di.permissionModule
import trucker.library.activity.di.activityModule
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.domain.RouteCalculationRepository
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.route.calculation.domain.RouteDetailUseCase
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.ErrorKind
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.route.calculation.model.RouteCalculationRequest
import trucker.feature.route.cheapest.fuel.di.cheapestFuelModule
import trucker.feature.route.settings.model.RouteType
import trucker.feature.truckspec.data.AvoidRoutingConverter
import trucker.feature.truckspec.data.TruckSpecRoutingConverter
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RouteCalculationTest {
    /**
     * Runs on the Robolectric main looper, so idleMainLooper drives the coroutines started in it.
     * It is cancelled in tearDown so no collector outlives the test.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        // Firebase is cleared and initialized again before Koin starts, because the firebase
        // module in the graph resolves against the default app.
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin {
            androidContext(app)
            modules(spModule, storageModule, firebaseModule, permissionModule, activityModule, dateTimeModule, connectionModule, configCommonModule, AnalyticModuleKt.analyticModule, routeModule, cheapestFuelModule, module {
                single { CoordinateConverter() }
                single { TruckSpecRoutingConverter() }
                single { AvoidRoutingConverter() }
                single { ApplicationVersion("1.0", 1) }
            })
        }
        // Set after Koin starts. These are global values that the repository reads when it
        // calculates, and they would leak into other tests if tearDown did not reset them.
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
    }

    @After fun tearDown() {
        scope.cancel()
        // Restoring START and removing the engine returns HereSDKManager to the state in which no
        // calculation runs.
        HereSDKManager.mapInit.value = MapInit.START
        HereSDKManager.routingEngine = null
        stopKoin()
    }

    private fun waypoint(latitude: Double, longitude: Double) =
        Waypoint(null, Coordinate(Latitude(latitude), Longitude(longitude)), WaypointOrigin.POI)

    private fun request(vararg waypoints: Waypoint) =
        RouteCalculationRequest(waypoints.toList(), emptySet(), emptySet(), null, RouteType.FASTEST, ErrorFallback.NONE, emptyList(), null)

    /**
     * A getter, so every read resolves the singleton from Koin again. It is cast to the
     * implementation to reach progress and fallbacks.
     */
    private val repository get() = get<RouteCalculationRepository>(RouteCalculationRepository::class.java) as RouteCalculationRepositoryImpl

    @Test
    fun calculationGivesRoutesThatObserveAndRouteDetailsShare() {
        val observe = get<RouteCalculationUseCase.Observe>(RouteCalculationUseCase.Observe::class.java)
        // Started before the calculation so that detail determination is already observing when
        // the result arrives.
        get<RouteCalculationUseCase.StartRouteDetailDetermination>(RouteCalculationUseCase.StartRouteDetailDetermination::class.java)(scope, Unit)
        repository.calculation(request(waypoint(52.23, 21.01), waypoint(52.41, 16.93)))
        ShadowLooper.idleMainLooper()

        val done = observe(Unit).value as RouteCalculationProgress.Done
        assertEquals(ErrorFallback.NONE, done.fallbackUsed)
        val route = done.routes.single()
        assertEquals(Route.Tag.A, route.tag)
        // The range allows for routing variation between engine data sets rather than pinning one
        // distance.
        assertTrue(route.distance.meters in 270_000..290_000)
        // Details arrive off the main thread, so the test polls up to 50 times at 50 ms, roughly
        // 2.5 seconds, running the looper each round.
        for (i in 0 until 50) { if (loadDetails() != null) break; Thread.sleep(50); ShadowLooper.idleMainLooper() }
        // One detail entry is expected for the single route.
        assertEquals(1, loadDetails()?.size)
    }

    /**
     * The result is cast without a type check. It is null until details have been determined.
     */
    private fun loadDetails() = get<RouteDetailUseCase.Load>(RouteDetailUseCase.Load::class.java).invoke(Unit) as List<*>?

    @Test
    fun aRecoverableErrorIsCalculatedAgainWithTheNextFallbackAndATerminalOneIsNot() {
        val request = request(waypoint(52.23, 21.01), waypoint(52.41, 16.93))
        // Kept in a local so every write below goes to one instance, not a fresh Koin lookup each
        // time.
        val repository = repository
        // No route under the user's options: the next try includes unpaved roads
        repository.progress.value = RouteCalculationProgress.Error(ErrorKind.ROUTE_DISCONNECTED, "NO_ROUTE_FOUND", request)
        // Writing an Error makes the repository start its own retry. Idling runs that retry to a
        // Done result.
        ShadowLooper.idleMainLooper()
        assertEquals(ErrorFallback.UNPAVED_ROADS_INCLUDED, (repository.progress.value as RouteCalculationProgress.Done).fallbackUsed)
        // No connectivity: the next try is the offline one
        repository.progress.value = RouteCalculationProgress.Error(ErrorKind.NO_CONNECTIVITY, "OFFLINE", request)
        ShadowLooper.idleMainLooper()
        assertEquals(ErrorFallback.NO_INTERNET, (repository.progress.value as RouteCalculationProgress.Done).fallbackUsed)
        // Three entries in order: NONE, then one entry for each of the two recoverable errors.
        assertEquals(listOf(ErrorFallback.NONE, ErrorFallback.UNPAVED_ROADS_INCLUDED, ErrorFallback.NO_INTERNET), repository.fallbacks)
        // After the car route nothing is left to try, and the error stays
        val terminal = RouteCalculationProgress.Error(ErrorKind.ROUTE_DISCONNECTED, "NO_ROUTE_FOUND", request.copy(errorFallback = ErrorFallback.ROUTE_FOR_CARS))
        assertTrue(terminal.cannotBeRecalculated())
        repository.progress.value = terminal
        ShadowLooper.idleMainLooper()
        assertEquals(terminal, repository.progress.value)
        // Still three entries, so the terminal error started no further calculation.
        assertEquals(3, repository.fallbacks.size)
    }

    @Test
    fun noEngineOrNoMapGivesNoRoute() {
        // With the map not ready, progress stays None even without idling. The later check of
        // fallbacks, which finds only one NONE, shows that this call recorded no attempt.
        HereSDKManager.mapInit.value = MapInit.START
        repository.calculation(request(waypoint(52.23, 21.01), waypoint(52.41, 16.93)))
        assertEquals(RouteCalculationProgress.None, repository.progress.value)

        HereSDKManager.mapInit.value = MapInit.FINISH
        // The map is ready but there is no engine. This call does record its attempt and ends in
        // an OTHER error, with no fallback retry after it.
        HereSDKManager.routingEngine = null
        repository.calculation(request(waypoint(52.23, 21.01), waypoint(52.41, 16.93)))
        ShadowLooper.idleMainLooper()
        val error = repository.progress.value as RouteCalculationProgress.Error
        assertEquals(ErrorKind.OTHER, error.kind)
        assertEquals(listOf(ErrorFallback.NONE), repository.fallbacks)
    }
}
