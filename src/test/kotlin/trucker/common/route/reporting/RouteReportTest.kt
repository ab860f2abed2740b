/*
 * Drives the four route-report use cases from Koin against one report id, then reads the Firestore
 * document back under users/<uid>/route-reports to check what each step wrote. Firebase must be
 * initialised and an anonymous user signed in before the use cases run, because the report path is
 * keyed by that user's id. The steps run in order: plan, selected road, one location, finish. The
 * assertions show that the later writes are merged into the document the first step wrote, and
 * that the location goes into a subcollection of the report.
 */
package trucker.common.route.reporting

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import trucker.library.firebase.data.AuthUserIdKt
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.ZonedDateTime
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.Latitude
import trucker.common.maps.model.Longitude
import trucker.common.route.reporting.data.FbCalculation
import trucker.common.route.reporting.data.FbRouteOptions
import trucker.common.route.reporting.di.routeReportingModule
import trucker.common.route.reporting.domain.RouteReportUseCase
import trucker.common.route.reporting.model.Waypoint
import trucker.common.storage.di.storageModule
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule

/** The route report of a driven route: plan, chosen road, positions and finish under the driver's route-reports. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RouteReportTest {
    /**
     * Koin is started inside the test body, so stopping it here lets the next test call startKoin
     * again with its own modules.
     */
    @After fun tearDown() { stopKoin() }

    /**
     * Resolves a dependency from the global Koin context by its reified class, so call sites can
     * write koin<Type>() instead of passing a Java class.
     */
    private inline fun <reified T : Any> koin(): T = get(T::class.java)

    private fun coordinate(latitude: Double, longitude: Double) = Coordinate(Latitude(latitude), Longitude(longitude))

    @Suppress("UNCHECKED_CAST")
    @Test
    fun aRouteReportGathersThePlanTheRoadThePositionsAndTheFinish() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Clearing the registered apps first lets initializeApp register the default app again
        // when another Robolectric test in the same JVM has already done so.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin { androidContext(app); modules(spModule, storageModule, firebaseModule, routeReportingModule) }
        // This uid is passed to StoreInitial as the driver and also used to build the document
        // path that is read back below.
        val uid = FirebaseAuth.getInstance().signInAnonymously().await().user!!.uid
        // a user id cached by an earlier test of this JVM would win over the signed-in user
        AuthUserIdKt.`userIdState$delegate`.value.value = null
        val now = ZonedDateTime.now()
        // The two waypoints carry indexes 0 and 1, and the plan destination asserted later
        // (latitude 52.41) is the coordinate of the one with index 1.
        koin<RouteReportUseCase.StoreInitial>().invoke("r-1", uid, FbCalculation(1000, 2, 0, 0, 0, 0), true, now, "planned",
            FbRouteOptions(false, false, false, false, true, false, false, false, 10000, 400, 2000, "Semi", 250, 36000),
            listOf(Waypoint("Warsaw", 0, coordinate(52.23, 21.01), "Start"), Waypoint("Depot", 1, coordinate(52.41, 16.93), "Depot")))
        // Every step uses the same report id "r-1", so all four writes address one document.
        koin<RouteReportUseCase.StoreSelectedRoad>().invoke("r-1", 310000, 11000, now.plusHours(3), now)
        // This position is written into the report's locations subcollection, which must hold
        // exactly one document at the end.
        koin<RouteReportUseCase.StoreLocation>().invoke("r-1", now.plusHours(1), coordinate(52.3, 19.0), 7000L)
        koin<RouteReportUseCase.StoreFinishedRoad>().invoke(now.plusHours(3), "r-1", coordinate(52.41, 16.93), 4.0)

        val report = FirebaseFirestore.getInstance().collection("users").document(uid).collection("route-reports").document("r-1")
        // If the document was never written, data is null and the !! fails the test.
        val data = report.get().await().data!!
        assertEquals(uid, data["driverId"])
        // the plan runs from the first waypoint to the last
        val plan = data["plan"] as Map<String, Any?>
        assertEquals(listOf(true, "planned"), listOf(plan["originIsCurrentLocation"], plan["stage"]))
        assertEquals(52.41, (plan["destination"] as GeoPoint).latitude, 1e-9)
        assertEquals(2, (data["waypoints"] as List<*>).size)
        // the chosen road and the finish are merged into the same report
        assertEquals(310000, ((data["roadSelected"] as Map<String, Any?>)["distanceM"] as Number).toInt())
        assertEquals(4.0, ((data["roadFinished"] as Map<String, Any?>)["rating"] as Number).toDouble(), 1e-9)
        assertEquals(1, report.collection("locations").get().await().documents.size)
    }
}
