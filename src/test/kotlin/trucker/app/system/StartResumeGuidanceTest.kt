/*
 * Starts the app as if a guidance had been cut off and checks that Explore offers to resume it.
 * Location permissions are granted first, and the map engine values held on HereSDKManager are set
 * as ready, with a routing engine, a navigator and a fixed device location. The resume mark and
 * the waypoints left are then written on a background coroutine, and Explore is opened only after
 * that write completes. The confirmation dialog's texts are read in order and its resume button is
 * clicked. The waypoints handed to route calculation must start at the current location and end at
 * the stored waypoint.
 */
package trucker.app.system

import android.Manifest
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Location
import com.here.sdk.navigation.Navigator
import com.here.sdk.routing.RoutingEngine
import com.truckersreport.hammer.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapInit
import trucker.common.waypoint.domain.RemainWaypointsUseCase
import trucker.common.waypoint.domain.WaypointUseCase
import trucker.common.waypoint.model.WaypointEntry
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.guidance.resume.domain.ResumeGuidanceUseCase
import trucker.feature.landing.domain.LandingNavigation

/** A start after a guidance was cut off (its resume mark and the waypoints ahead left stored): Explore offers to resume, and confirming calculates the route again from the device's position to the waypoints left. */
@RunWith(RobolectricTestRunner::class)
class StartResumeGuidanceTest {
    /**
     * The map-init flag goes back to START and the location is cleared before Koin stops, so the
     * next test starts with neither value set.
     */
    @After fun tearDown() {
        HereSDKManager.mapInit.value = MapInit.START
        HereSDKManager.locations.value = null
        stopKoin()
    }

    @Test
    fun aGuidanceCutOffIsOfferedAndResumed() {
        // Both location permissions are granted on the shadow application before StartedApp is
        // built, so the app has them from its first moment.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val app = StartedApp(180_000)
        // The engine is marked finished and given a routing engine, a navigator and a position at
        // 41.88, -87.63. The stored waypoint at 39.10, -84.51 is elsewhere, so the first and last
        // waypoints can be told apart.
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
        HereSDKManager.navigator = Navigator()
        HereSDKManager.locations.value = Location(GeoCoordinates(41.88, -87.63))
        // The two stores run off the main looper on Dispatchers.Default. The returned Job is
        // polled through waitFor until it completes, so the resume mark and then the single POI
        // waypoint are both stored before Explore opens.
        CoroutineScope(Dispatchers.Default).launch {
            get<ResumeGuidanceUseCase.Store>(ResumeGuidanceUseCase.Store::class.java).invoke(true)
            get<RemainWaypointsUseCase.Store>(RemainWaypointsUseCase.Store::class.java).invoke(listOf(Waypoint(null, Coordinate.fromDoubles(39.10, -84.51), WaypointOrigin.POI)))
        }.let { stored -> app.waitFor("the resume mark and the waypoints left stored") { stored.isCompleted } }
        // Explore is reached through LandingNavigation rather than a tap. With the resume mark
        // stored, the next destination must be the resume confirmation dialog.
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        app.at(R.id.guidanceResumeConfirmationFragment)
        // the dialog asks its question in words above its two buttons
        assertEquals(listOf("Resume the guidance that was cut off?", "Resume guidance", "Cancel"), (app.dialog() as ViewGroup).let { box -> (0 until box.childCount).map { (box.getChildAt(it) as TextView).text.toString() } })
        app.dialog().requireViewById<View>(R.id.resume_guidance).performClick()

        // the route is calculated again from the device's position to the waypoints left
        app.at(R.id.routeCalculationFragment)
        // The first entry must be the CurrentLocation marker rather than a coordinate, and the
        // last must be the stored POI with its original coordinate.
        val waypoints = get<WaypointUseCase.Load>(WaypointUseCase.Load::class.java).invoke()
        assertEquals(WaypointEntry.Valid.CurrentLocation, waypoints.first())
        assertEquals(Coordinate.fromDoubles(39.10, -84.51), (waypoints.last() as WaypointEntry.Valid.Real).waypoint.originalCoordinate)
    }
}
