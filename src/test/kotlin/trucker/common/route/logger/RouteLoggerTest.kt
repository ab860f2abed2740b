/*
 * Builds the waypoint, route settings and route logger modules with LocationUseCase.Load fed by a
 * fixed location, and signs in anonymously. It stores a route of a current-location entry, an
 * empty slot and a POI. It then walks the route stages: StartRoute after RoutePlanned writes
 * nothing, StartRoute after RouteStarted writes the route's document under users/{uid}/routes_log,
 * and EndRoute adds the end data to that same document. Sign-in happens before the cached user id
 * is cleared, so the logger writes under this user's id.
 */
package trucker.common.route.logger

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import trucker.library.firebase.data.AuthUserIdKt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import trucker.common.location.domain.LocationRepository
import trucker.common.location.domain.LocationUseCase
import trucker.common.location.model.Location
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.Latitude
import trucker.common.maps.model.Longitude
import trucker.common.route.logger.di.routeLoggerModule
import trucker.common.route.logger.domain.RouteLoggerUseCase
import trucker.common.route.logger.domain.RouteStageUseCase
import trucker.common.storage.di.storageModule
import trucker.common.waypoint.di.waypointModule
import trucker.common.waypoint.domain.WaypointUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointEntry
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.route.settings.di.routeSettingsModule
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule

/** Route logging: a planned route gets its id when guidance starts; start and end are written to the driver's routes_log. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RouteLoggerTest {
    /**
     * The current-location waypoint and the end location are both expected to be this point.
     */
    private val here = Location(Coordinate(Latitude(52.23), Longitude(21.01)))

    /**
     * Stops the global Koin context so the next test's startKoin can run.
     */
    @After fun tearDown() { stopKoin() }

    /**
     * Resolves the requested type from the global Koin context; reified keeps T's class at the
     * call site.
     */
    private inline fun <reified T : Any> koin(): T = get(T::class.java)

    @Test
    fun aStartedRouteIsLoggedWithItsWaypointsAndItsEnd() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin {
            androidContext(app)
            modules(spModule, storageModule, firebaseModule, waypointModule, routeSettingsModule, routeLoggerModule, module {
                factory { LocationUseCase.Load(object : LocationRepository {
                    override fun observe() = flowOf(here)
                    override suspend fun load(force: Boolean) = here
                    override suspend fun requestFresh(timeoutMillis: Long) = here
                }) }
            })
        }
        // The uid forms the Firestore path of the log read below.
        val uid = FirebaseAuth.getInstance().signInAnonymously().await().user!!.uid
        // a user id cached by an earlier test of this JVM would win over the signed-in user
        AuthUserIdKt.`userIdState$delegate`.value.value = null
        // The current-location entry has no coordinate of its own, and the empty entry has nothing
        // to log.
        koin<WaypointUseCase.Store>().invoke(listOf(WaypointEntry.Valid.CurrentLocation, WaypointEntry.Empty,
            WaypointEntry.Valid.Real(Waypoint(null, Coordinate(Latitude(52.41), Longitude(16.93)), WaypointOrigin.POI))))
        // Built once and read after each stage.
        val log = FirebaseFirestore.getInstance().collection("users").document(uid).collection("routes_log")

        // planned routes have no id yet: nothing is logged
        koin<RouteStageUseCase.RoutePlanned>().invoke(Unit)
        koin<RouteLoggerUseCase.StartRoute>().invoke()
        // A planned route has no id yet, so StartRoute leaves the log empty.
        assertEquals(0, log.get().await().documents.size)

        // The id given at start becomes the document id read below.
        koin<RouteStageUseCase.RouteStarted>().invoke("route-1")
        koin<RouteLoggerUseCase.StartRoute>().invoke()
        // Firestore returns the stored list as untyped maps, hence the unchecked cast.
        @Suppress("UNCHECKED_CAST")
        val waypoints = log.document("route-1").get().await().data!!["waypoints"] as List<Map<String, Any?>>
        // the empty entry is left out; the current location is taken when the route starts
        assertEquals(listOf(GeoPoint(52.23, 21.01), GeoPoint(52.41, 16.93)), waypoints.map { it["coordinate"] })
        // Origins are stored by their representation, in the same order as the coordinates.
        assertEquals(listOf(WaypointOrigin.CURRENT_LOCATION.representation, WaypointOrigin.POI.representation), waypoints.map { it["origin"] })

        // Ending writes to the same route-1 document, which keeps its start time next to the end
        // time and location.
        koin<RouteLoggerUseCase.EndRoute>().invoke()
        val ended = log.document("route-1").get().await().data!!
        // The end location is the fixed location as a GeoPoint.
        assertEquals(GeoPoint(52.23, 21.01), ended["gpsLocationEnded"])
        assertNotNull(ended["datetimeEnded"])
        assertNotNull(ended["datetimeStarted"])
    }
}
