/*
 * Exercises UseLocationUseCase.Open, which takes a granted and a refused callback and opens the
 * rationale screen when the permission is missing. Each test records the callbacks that fire in a
 * list and compares it with the expected sequence. The last test brings up the shared map engine
 * and goes from Explore's locate button through Android's permission request, answered via the
 * shadow activity. It ends when the location engine runs and the map centre matches a fix.
 */
package trucker.app.system

import android.view.View
import android.widget.TextView
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.engine.AuthenticationMode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.truckersreport.hammer.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapInit
import trucker.feature.discover.system.DiscoverFragment
import trucker.feature.landing.domain.LandingNavigation
import trucker.feature.use.location.domain.UseLocationUseCase

/** The use-location rationale: without the permission it explains why location is needed; deny closes it and hands the refusal back to the caller; allow asks Android and, once granted, the caller goes on (Explore locks on the truck). */
@RunWith(RobolectricTestRunner::class)
class StartUseLocationTest {
    @After fun tearDown() = resetMapEngine()

    @Test
    fun withoutPermissionTheRationaleShowsAndDenyReportsTheRefusal() {
        val app = StartedApp()
        app.idle()
        // The destination before the rationale is kept so the test can check that deny returns
        // there.
        val before = app.host.navController.currentDestination?.id
        val calls = mutableListOf<String>()
        // The first lambda is the granted callback and the second the refused one; each appends a
        // tag, so the list shows which fired and how many times.
        runBlocking { get<UseLocationUseCase.Open>(UseLocationUseCase.Open::class.java).invoke({ calls += "granted" }, { calls += "refused" }) }
        app.at(R.id.useLocationFragment)
        val rationale = app.screen()
        assertEquals(app.activity.getString(R.string.use_location_title), rationale.requireViewById<TextView>(R.id.title).text.toString())

        rationale.requireViewById<View>(R.id.deny).performClick()
        // The list must be exactly one "refused" and no "granted".
        app.waitFor("the refusal reaches the caller") { calls == listOf("refused") }
        app.at(before!!)
    }

    @Test
    fun aRefusalThatWaitsStillReachesTheCallerOnceDenyClosesTheRationale() {
        val app = StartedApp()
        app.idle()
        val calls = mutableListOf<String>()
        // The refused callback suspends for 100 ms before recording, so the wait passes only if
        // that suspended work runs to its end after deny has closed the rationale.
        runBlocking { get<UseLocationUseCase.Open>(UseLocationUseCase.Open::class.java).invoke({ calls += "granted" }, { delay(100); calls += "refused" }) }
        app.at(R.id.useLocationFragment)
        app.screen().requireViewById<View>(R.id.deny).performClick()
        app.waitFor("the refusal reaches the caller") { calls == listOf("refused") }
    }

    @Test
    fun allowGrantsTheLocationAndExploreLocksOnTheTruck() {
        val app = StartedApp()
        // the map engine is up; the location permission is not granted yet
        SDKNativeEngine.makeSharedInstance(app.activity, SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        runBlocking { HereSDKManager.initSharedInstance() }
        // Map initialisation is marked finished directly instead of waiting on the start's own
        // flow.
        HereSDKManager.mapInit.value = MapInit.FINISH
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        // The lookup runs again on each call because Discover's fragment and view may be replaced
        // while the test waits.
        val locate = { app.host.childFragmentManager.fragments.firstOrNull { it is DiscoverFragment }?.view?.findViewById<View>(R.id.lock_location) }
        app.waitFor("Explore offers the locate button") { locate()?.isShown == true }
        locate()!!.performClick()
        app.at(R.id.useLocationFragment)

        app.screen().requireViewById<View>(R.id.allow).performClick()
        // The shadow activity records the last requestPermissions call, with its permissions and
        // request code.
        app.waitFor("Android is asked for the location") { shadowOf(app.activity).lastRequestedPermission != null }
        // Android's dialog covers the app; the driver grants, and the app resumes with the answer
        val request = shadowOf(app.activity).lastRequestedPermission
        // Pausing before the grant and resuming after the result follows the order a real device
        // uses when the system dialog covers the activity.
        app.controller.pause()
        shadowOf(app.activity.application).grantPermissions(*request.requestedPermissions)
        // IntArray(size) holds only zeros, and 0 is PERMISSION_GRANTED, so every requested
        // permission is reported granted.
        app.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        app.controller.resume()
        app.waitFor("the location engine runs") { HereSDKManager.locationEngine?.isStarted == true }
        app.fix(GeoCoordinates(41.88, -87.63))
        val center = { get<MapOutlookUseCase.LoadCenter>(MapOutlookUseCase.LoadCenter::class.java)(Unit) }
        // Both conditions must hold together: the centre equals the fix's coordinates and the
        // locate button is INVISIBLE rather than GONE.
        app.waitFor("locked on the truck: the map centres on it, the locate button gone") { center() == Coordinate.fromDoubles(41.88, -87.63) && locate()?.visibility == View.INVISIBLE }
    }
}
