/*
 * Feeds a HERE Navigator two locations on a freshly calculated route and reads the latest route
 * progress from RouteProgressRepository.values. The navigator is placed on HereSDKManager and
 * mapInit is set to FINISH before the repository starts being collected. One looper step then lets
 * the collection begin before any location is sent. Each onLocationUpdated updates the current
 * value, and nothing runs between the call and the read. tearDown cancels the collection and
 * clears the navigator and map state shared on HereSDKManager.
 */
package trucker.common.guidance.here

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Location
import com.here.sdk.navigation.Navigator
import com.here.sdk.routing.Route
import com.here.sdk.routing.RoutingEngine
import com.here.sdk.routing.RoutingOptions
import com.here.sdk.routing.Waypoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.common.analytic.di.AnalyticModuleKt
import trucker.common.config.di.configCommonModule
import trucker.common.connection.di.connectionModule
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.MapInit
import trucker.common.permission.di.permissionModule
import trucker.common.storage.di.storageModule
import trucker.library.activity.di.activityModule
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule

/** The guidance's route progress: the navigator's reports reach RouteProgressRepository while the map is ready. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RouteProgressNavigatorTest {
    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    /**
     * Cancelling the scope stops the collection before the navigator it reads from is cleared.
     */
    @After fun tearDown() { scope.cancel(); stopKoin(); HereSDKManager.navigator = null; HereSDKManager.mapInit.value = MapInit.START }

    @Test
    fun progressAlongARouteFromTwoWaypointsShrinksAsTheDriverMoves() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin { androidContext(app); modules(spModule, storageModule, firebaseModule, permissionModule, activityModule, connectionModule, configCommonModule, AnalyticModuleKt.analyticModule) }
        val start = GeoCoordinates(41.60, -93.61)
        // Both points lie at latitude 41.60, 0.40 degrees of longitude apart. At that latitude a
        // degree of longitude is about 111 km × cos 41.6° ≈ 83 km, so 0.40 × 83 ≈ 33 km, inside
        // the 32–35 km range asserted below.
        val end = GeoCoordinates(41.60, -93.21)
        var route: Route? = null
        // route!! on the next line requires this callback to have set route by then.
        // routes?.first() takes the first route returned.
        RoutingEngine().calculateRoute(listOf(Waypoint(start), Waypoint(end)), RoutingOptions()) { _, routes -> route = routes?.first() }
        HereSDKManager.navigator = Navigator().apply { this.route = route!! }
        HereSDKManager.mapInit.value = MapInit.FINISH

        val repository = RouteProgressRepository()
        repository.values.launchIn(scope)
        // One looper step lets the collection launched above start before the first location is
        // sent.
        ShadowLooper.idleMainLooper()
        val navigator = HereSDKManager.navigator!!
        navigator.onLocationUpdated(Location(start))
        // The remaining distance of the last section progress entry is read right after the
        // update.
        val first = repository.values.value!!.sectionProgress.last().remainingDistanceInMeters
        // Longitude -93.41 is midway between -93.61 and -93.21, so about half the route should be
        // left.
        navigator.onLocationUpdated(Location(GeoCoordinates(41.60, -93.41)))
        val halfway = repository.values.value!!.sectionProgress.last().remainingDistanceInMeters
        assertTrue("$first", first in 32_000..35_000)
        // Halfway must be within 1000 m of half the first value. For example, 33,300 m at the
        // start allows 15,650 to 17,650 m.
        assertEquals(first / 2.0, halfway.toDouble(), 1000.0)
    }
}
