/*
 * Builds the app's full Koin graph with a location use case that always reports one fixed
 * position. It calculates a real route through the HERE routing engine, starts the
 * SendRouteReportUseCase.Location ticker and polls Firestore until the position appears. The
 * report document id is the absolute hash code of the calculated route's raw value, so the route
 * must be calculated before the test knows where to look. The HereSDKManager globals are set
 * before the calculation and reset in tearDown, so later tests see a map that has not started.
 */
package trucker.common.route.reporting

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import com.here.sdk.routing.RoutingEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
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
import trucker.app.system.coreModule
import trucker.app.system.dataModule
import trucker.app.system.domainModule
import trucker.app.system.presentationModule
import trucker.common.location.domain.LocationRepository
import trucker.common.location.domain.LocationUseCase
import trucker.common.location.model.Location
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapInit
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.guidance.domain.SendRouteReportUseCase
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.domain.RouteCalculationRepository
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.route.calculation.model.RouteCalculationRequest
import trucker.feature.route.settings.model.RouteType
import trucker.library.firebase.data.AuthUserIdKt
import kotlin.math.absoluteValue

/** During guidance the driver's position is added to the guided route's report on a schedule (first after 10 s). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RouteReportTickerTest {
    /**
     * observe, load and requestFresh of the overriding LocationRepository all return this one
     * value, and the final assertion expects exactly its coordinate as a GeoPoint.
     */
    private val here = Location(Coordinate.fromDoubles(52.3, 19.0))

    /**
     * HereSDKManager's fields are shared objects that outlive the Koin graph, so they are reset
     * here along with stopping Koin.
     */
    @After fun tearDown() { HereSDKManager.mapInit.value = MapInit.START; HereSDKManager.routingEngine = null; stopKoin() }

    @Test
    fun theTickerAddsTheCurrentPositionToTheGuidedRoutesReport() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin {
            androidContext(app)
            modules(coreModule, dataModule, domainModule, presentationModule, module {
                // LocationUseCase.Load is built on a repository that never changes position, so
                // every tick of the ticker reports the same coordinate.
                factory { LocationUseCase.Load(object : LocationRepository {
                    override fun observe() = flowOf(here)
                    override suspend fun load(force: Boolean) = here
                    override suspend fun requestFresh(timeoutMillis: Long) = here
                }) }
            })
        }
        // The route calculation reads these globals, so they are set before calculation is called.
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
        val uid = FirebaseAuth.getInstance().signInAnonymously().await().user!!.uid
        AuthUserIdKt.`userIdState$delegate`.value.value = null
        // The cast to the implementation gives access to its progress state flow.
        val repository = get<RouteCalculationRepository>(RouteCalculationRepository::class.java) as RouteCalculationRepositoryImpl
        repository.calculation(RouteCalculationRequest(listOf(Waypoint(null, Coordinate.fromDoubles(52.23, 21.01), WaypointOrigin.POI),
            Waypoint(null, Coordinate.fromDoubles(52.41, 16.93), WaypointOrigin.POI)), emptySet(), emptySet(), null, RouteType.FASTEST, ErrorFallback.NONE, emptyList(), null))
        // Running the queued main-thread tasks delivers the calculation result. If progress is not
        // Done afterwards, the cast on the next line fails the test.
        ShadowLooper.idleMainLooper()
        // single() requires the calculation to yield exactly one route.
        val route = (repository.progress.value as RouteCalculationProgress.Done).routes.single()
        val locations = FirebaseFirestore.getInstance().collection("users").document(uid).collection("route-reports")
            .document(route.raw.value.hashCode().absoluteValue.toString()).collection("locations")

        // The ticker gets its own scope on the Default dispatcher so it runs on background threads
        // while this thread polls, and so cancelling the scope stops it.
        val scope = CoroutineScope(Dispatchers.Default)
        get<SendRouteReportUseCase.Location>(SendRouteReportUseCase.Location::class.java).invoke(scope, Unit)
        // Polls the locations subcollection every 200 ms for up to 90 s of wall clock, stopping as
        // soon as any document is there. The first send comes only after a delay.
        val deadline = System.currentTimeMillis() + 90_000
        var sent = locations.get().await().documents
        while (sent.isEmpty() && System.currentTimeMillis() < deadline) { Thread.sleep(200); sent = locations.get().await().documents }
        scope.cancel()
        // Exactly one document with the fixed position is expected. A second tick before the poll
        // returns would make the list longer and fail the test.
        assertEquals(listOf(GeoPoint(52.3, 19.0)), sent.map { it.data!!["position"] })
    }
}
