/*
 * Checks that HERE navigator warnings reach the route warnings list through the app's listener.
 * While the view model's states are shared eagerly in the test scope, the list is watched, and the
 * app registers one listener object on the navigator's private warning-listener fields. The test
 * finds that object by reflection and calls its update methods directly, as the navigator would.
 * It then waits for the list to reach a given row count and compares kinds and distances. A route
 * from a real RoutingEngine supplies the distance left, and clearing that route shows how a
 * missing distance changes the rows.
 */
package trucker.feature.guidance.alert

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.navigation.BorderCrossingType
import com.here.sdk.navigation.BorderCrossingWarning
import com.here.sdk.navigation.DangerZoneWarning
import com.here.sdk.navigation.DistanceType
import com.here.sdk.navigation.Navigator
import com.here.sdk.navigation.RailwayCrossingType
import com.here.sdk.navigation.RailwayCrossingWarning
import com.here.sdk.navigation.SafetyCameraType
import com.here.sdk.navigation.SafetyCameraWarning
import com.here.sdk.navigation.SchoolZoneWarning
import com.here.sdk.navigation.TollStop
import com.here.sdk.navigation.TruckRestrictionWarning
import com.here.sdk.routing.RoutingEngine
import com.here.sdk.routing.RoutingOptions
import com.here.sdk.routing.Waypoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.app.system.coreModule
import trucker.app.system.dataModule
import trucker.app.system.domainModule
import trucker.app.system.presentationModule
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.MapInit
import trucker.feature.guidance.alert.data.RouteWarningListener
import trucker.feature.guidance.alert.presentation.RouteWarningViewModel
import trucker.feature.route.warnings.model.RouteWarning
import trucker.library.text.model.Text

/** The navigator's warnings reach the route warnings list through the listener the app registers on the navigator while the list is watched. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RouteWarningListenerTest {
    /**
     * Holds the eager sharing of the list's states. Cancelling it in tearDown stops the watch and
     * whatever work it started.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin { androidContext(app); modules(coreModule, dataModule, domainModule, presentationModule) }
        // A Navigator is installed and map init is marked finished before any Koin component is
        // resolved.
        HereSDKManager.navigator = Navigator()
        HereSDKManager.mapInit.value = MapInit.FINISH
    }

    /**
     * The scope is cancelled first, then the HereSDKManager globals are reset and Koin is stopped.
     */
    @After fun tearDown() { scope.cancel(); HereSDKManager.mapInit.value = MapInit.START; HereSDKManager.navigator = null; stopKoin() }

    /** Runs [block] off the main thread while the main looper turns. */
    private fun <T> await(block: suspend () -> T): T {
        // The block runs on Default with a 60 s timeout while this thread turns the main looper,
        // so main-thread work the block waits on can run.
        val result = CoroutineScope(Dispatchers.Default).async { withTimeout(60_000) { block() } }
        while (!result.isCompleted) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        return runBlocking { result.await() }
    }

    /**
     * Reads the navigator's private field named kind + "WarningListener" by reflection; it is null
     * until a listener is registered.
     */
    private fun listenerOf(navigator: Navigator, kind: String) =
        Navigator::class.java.getDeclaredField(kind + "WarningListener").apply { isAccessible = true }.get(navigator)

    @Test
    fun warningsOnTheRouteShowNearestFirstAndPassedOutOfRouteClearedOrUnknownDistanceGiveNoRow() {
        val navigator = HereSDKManager.navigator!!
        // a ~10 km route from Chicago eastwards is being followed
        RoutingEngine().calculateRoute(listOf(Waypoint(GeoCoordinates(41.88, -87.75)), Waypoint(GeoCoordinates(41.88, -87.63))), RoutingOptions()) { _, routes -> navigator.route = routes!!.first() }
        // SharingStarted.Eagerly starts collecting at once and keeps the list watched for the
        // whole test. The initial null marks "no state yet".
        val states = KoinJavaComponent.get<RouteWarningViewModel>(RouteWarningViewModel::class.java).states.stateIn(scope, SharingStarted.Eagerly, null)
        val kinds = listOf("schoolZone", "safetyCamera", "environmentalZone", "dangerZone", "truckRestrictions", "tollStop", "borderCrossing", "railwayCrossing")
        // watching the list registers one listener of the app for every warning kind
        val listener = await { while (listenerOf(navigator, "railwayCrossing") == null) kotlinx.coroutines.delay(20); listenerOf(navigator, "schoolZone") as RouteWarningListener }
        // distinct() gives one element only if all eight fields hold that same object; a null
        // field would add a second element.
        assertEquals(listOf(listener), kinds.map { listenerOf(navigator, it) }.distinct())
        // Waits for a state with exactly [count] rows. Each row maps back to its RouteWarning
        // through its label resource ID and is paired with its distance text.
        fun rows(count: Int): List<Pair<RouteWarning, String?>> = await { states.first { it != null && it.rows.size == count } }!!.rows.map { RouteWarning.entries.first { k -> k.label == (it.text as Text.Resource).resId } to it.distance }

        // 500 m ≈ 0.31 mi, shown as "0.3 mi".
        listener.onSchoolZoneWarningUpdated(listOf(SchoolZoneWarning().apply { distanceToSchoolZoneInMeters = 500.0; speedLimitInMetersPerSecond = 8.0; distanceType = DistanceType.AHEAD }))
        // 1500 m ≈ 0.93 mi, shown as "0.9 mi".
        listener.onSafetyCameraWarningUpdated(SafetyCameraWarning().apply { type = SafetyCameraType.SPEED; distanceToCameraInMeters = 1500.0; distanceType = DistanceType.AHEAD })
        // 3000 m ≈ 1.86 mi, shown as "1.9 mi".
        listener.onDangerZoneWarningsUpdated(DangerZoneWarning().apply { distanceInMeters = 3000.0; distanceType = DistanceType.AHEAD })
        listener.onTollStopWarning(TollStop().apply { distanceType = DistanceType.PASSED })
        // 4500 m ≈ 2.80 mi, shown as "2.8 mi".
        listener.onBorderCrossingWarningUpdated(BorderCrossingWarning().apply { type = BorderCrossingType.STATE; distanceToBorderCrossingInMeters = 4500.0; distanceType = DistanceType.AHEAD })
        // A reached crossing has no distance, so its row's distance is null and it sorts ahead of
        // all distances.
        listener.onRailwayCrossingWarningUpdated(RailwayCrossingWarning().apply { type = RailwayCrossingType.PROTECTED_WITH_BARRIER; distanceType = DistanceType.REACHED })
        // a truck restriction of no kind the app shows, and an environmental zone past the route's end, give no row
        listener.onTruckRestrictionsWarningUpdated(listOf(TruckRestrictionWarning().apply { distanceInMeters = 200.0; distanceType = DistanceType.AHEAD }))
        // 50 km is far beyond the ~10 km route.
        listener.onEnvironmentalZoneWarningsUpdated(listOf(com.here.sdk.navigation.EnvironmentalZoneWarning().apply { zoneId = "z"; name = "Zone"; distanceInMeters = 50_000.0; distanceType = DistanceType.AHEAD }))
        // the passed toll stop gives no row
        assertEquals(listOf(RouteWarning.RAILWAY_CROSSING to null, RouteWarning.SCHOOL_ZONE to "0.3 mi",
            RouteWarning.SAFETY_CAMERA to "0.9 mi", RouteWarning.DANGER_ZONE to "1.9 mi", RouteWarning.BORDER to "2.8 mi"), rows(5))

        // the danger zone now lies past the route's end, and no school zone is reported any more: both rows go
        listener.onDangerZoneWarningsUpdated(DangerZoneWarning().apply { distanceInMeters = 50_000.0; distanceType = DistanceType.AHEAD })
        listener.onSchoolZoneWarningUpdated(emptyList<SchoolZoneWarning>())
        // The remaining three rows keep their order: reached first, then nearest.
        assertEquals(listOf(RouteWarning.RAILWAY_CROSSING, RouteWarning.SAFETY_CAMERA, RouteWarning.BORDER), rows(3).map { it.first })
        // without a route the distance left is unknown, so a new camera report clears the camera row
        navigator.route = null
        // The camera is 100 m ahead, yet the report still removes the camera row once the route is
        // gone.
        listener.onSafetyCameraWarningUpdated(SafetyCameraWarning().apply { type = SafetyCameraType.SPEED; distanceToCameraInMeters = 100.0; distanceType = DistanceType.AHEAD })
        assertEquals(listOf(RouteWarning.RAILWAY_CROSSING, RouteWarning.BORDER), rows(2).map { it.first })
    }
}
