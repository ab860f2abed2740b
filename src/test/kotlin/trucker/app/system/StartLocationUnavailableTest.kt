/*
 * Three Robolectric tests of a route whose first stop is the current location: one while the
 * device has no fix, one while location services are off, and one where guidance loses the
 * services. routeFromHere grants the location permissions, passes the licence and tutorial, waits
 * for the map engine and sets the current location and a yard as defaults. The rows, hintSays and
 * calculate helpers then read the RouteDefinitionFragment among the nav host's child fragments.
 * Fixes and service switches go through the shadow of the system LocationManager.
 */
package trucker.app.system

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.here.sdk.core.GeoCoordinates
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapInit
import trucker.common.route.definition.domain.RouteDefinitionUseCase
import trucker.common.waypoint.model.WaypointEntry
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.guidance.system.GuidanceFragment
import trucker.feature.route.definition.presentation.RouteDefinitionViewModel.State.Row
import trucker.feature.route.definition.system.RouteDefinitionFragment

/** Route definition from the current location while the device has no fix, or has its location services off; guidance when they go off. */
@RunWith(RobolectricTestRunner::class)
class StartLocationUnavailableTest {
    /**
     * Stops Koin after each test, so each new StartedApp gets a fresh container.
     */
    @After fun tearDown() { stopKoin() }

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The shadow of this service is where each test injects GPS fixes and turns location services
     * on or off.
     */
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** The first start through the licence and the tutorial, then a route from the current location to a yard. */
    private fun routeFromHere(): StartedApp {
        // Granted before StartedApp is built, so the permissions are already in place when the app
        // starts.
        shadowOf(context).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val app = StartedApp(180_000)
        app.passTheStart()
        // Route defaults are set only once the HERE map engine reports MapInit.FINISH.
        app.waitFor("the map engine is up") { HereSDKManager.mapInit.value == MapInit.FINISH }
        val yard = WaypointEntry.Valid.Real(Waypoint(null, Coordinate.fromDoubles(39.10, -84.51), WaypointOrigin.POI))
        // SetDefaults is a suspend call, so runBlocking is used. The order is current location
        // first, then the yard.
        runBlocking { get<RouteDefinitionUseCase.SetDefaults>(RouteDefinitionUseCase.SetDefaults::class.java)(listOf(WaypointEntry.Valid.CurrentLocation, yard)) }
        app.at(R.id.routeDefinitionFragment)
        return app
    }

    /**
     * Yields an empty list while the fragment is not attached or has no state yet, so waitFor
     * checks can run before the screen exists.
     */
    private fun StartedApp.rows() = host.childFragmentManager.fragments.filterIsInstance<RouteDefinitionFragment>().firstOrNull()?.viewModel?.states?.value?.rows.orEmpty()

    /** The hint row, the list's first, shows the given message. */
    private fun StartedApp.hintSays(message: Int) = host.childFragmentManager.fragments.filterIsInstance<RouteDefinitionFragment>().first().waypointList
        .findViewHolderForAdapterPosition(0)?.itemView?.let { (it as ViewGroup).getChildAt(0) as? TextView }?.let { it.isShown && it.text.toString() == activity.getString(message) } == true

    private fun StartedApp.calculate() = host.childFragmentManager.fragments.filterIsInstance<RouteDefinitionFragment>().first().requireView().requireViewById<View>(R.id.calculate_route)

    @Test
    fun withoutAFixTheHintShowsCalculateExplainsAndALaterFixEndsTheDescriptionAndCalculates() {
        val app = routeFromHere()
        // Both stops count as Row.Item. The no-fix hint is a separate row, so three rows in all
        // are expected.
        app.waitFor("both stops and the no-fix hint show") { app.rows().filterIsInstance<Row.Item>().size == 2 && Row.NoFixHint in app.rows() }
        app.waitFor("the no-fix hint's words show") { app.hintSays(R.string.no_location_fix_message) }
        app.waitFor("calculate is offered") { app.calculate().isEnabled }
        app.calculate().performClick()
        // Without a fix, Calculate opens the description dialog instead of starting a calculation.
        app.at(R.id.noLocationFixDescriptionFragment)
        app.dialog().requireViewById<View>(R.id.close_no_location_fix).performClick()
        app.at(R.id.routeDefinitionFragment)
        // Calculate again explains again, and the fix comes while the description shows
        app.calculate().performClick()
        app.at(R.id.noLocationFixDescriptionFragment)

        // the GPS reports a fix each second
        app.waitFor("the location engine is started") { HereSDKManager.locationEngine?.isStarted == true }
        val start = System.currentTimeMillis()
        // Builds a GPS fix at the fixed longitude -87.63. Its time is start plus the given
        // seconds, for example second 0 gives start and second 2 gives start + 2000 ms. Its
        // elapsed realtime is read from the clock at the moment of the call.
        fun fix(lat: Double, second: Int) = shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = -87.63; time = start + second * 1000L; elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos() })
        fix(41.88, 0)
        // One fix must do four things: remove the hint, keep both stops, enable Calculate, and
        // close the open description so route definition is current again.
        app.waitFor("the fix ends the hint and the description") { app.rows().filterIsInstance<Row.Item>().size == 2 && Row.NoFixHint !in app.rows() && app.calculate().isEnabled &&
            app.host.navController.currentDestination?.id == R.id.routeDefinitionFragment }
        // Runs any work still pending on the main looper before the tap, so Calculate acts on the
        // settled state.
        app.idle()
        // the first Calculate after the fix calculates
        app.calculate().performClick()
        app.at(R.id.routeCalculationFragment)
    }

    @Test
    fun withServicesOffEachCalculateExplainsAndWithThemBackOnItCalculates() {
        // Turned off before the start, so route definition sees location services off from its
        // first state.
        shadowOf(locationManager).setLocationEnabled(false)
        val app = routeFromHere()
        app.waitFor("both stops and the services-off hint show") { app.rows().filterIsInstance<Row.Item>().size == 2 && Row.LocationOffHint in app.rows() }
        app.waitFor("the services-off hint's words show") { app.hintSays(R.string.location_services_off_message) }
        // each Calculate, and a tap on the hint row, open the description
        repeat(3) { i ->
            app.waitFor("calculate is offered") { app.calculate().isEnabled }
            // Passes 0 and 1 tap Calculate. Pass 2 taps the hint row, which is position 0 in the
            // list.
            if (i < 2) app.calculate().performClick()
            else app.host.childFragmentManager.fragments.filterIsInstance<RouteDefinitionFragment>().first().waypointList.let { list ->
                list.scrollToPosition(0)
                // The row at position 0 may not be bound right after the scroll, so the test waits
                // for its view holder.
                app.waitFor("the hint row is laid out") { list.findViewHolderForAdapterPosition(0) != null }
                list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            }
            app.at(R.id.locationServicesOffFragment)
            // The dialog's settings button is tapped, and the dialog must then give way to route
            // definition again.
            app.dialog().requireViewById<View>(R.id.settings).performClick()
            app.at(R.id.routeDefinitionFragment)
        }
        // services are turned on in the system settings, and the driver comes back
        shadowOf(locationManager).setLocationEnabled(true)
        // Runs the activity through pause, stop, restart, start and resume, as when the driver
        // comes back from the system settings, so the app reads the services state again.
        app.controller.pause().stop().restart().start().resume()
        app.idle()
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 41.88; longitude = -87.63; time = System.currentTimeMillis() })
        app.waitFor("the hint is gone") { Row.LocationOffHint !in app.rows() && app.calculate().isEnabled }
        app.calculate().performClick()
        app.at(R.id.routeCalculationFragment)
    }

    @Test
    fun locationServicesTurnedOffWhileGuidingShowTheGpsLostBanner() {
        // Only the location permissions are granted here. Internet is not granted, unlike in
        // routeFromHere.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val app = StartedApp(180_000)
        app.startMapEngine()
        val guided = app.openGuidanceOnAPickedRoute()
        app.waitFor("guidance starts") { guided.value != null }
        app.fix(GeoCoordinates(41.88, -87.63))
        val screen = app.host.childFragmentManager.fragments.first { it is GuidanceFragment }.requireView()
        val banner = screen.requireViewById<View>(R.id.gps_signal_lost_indicator)
        // Checks first that the banner stays hidden while location services are on.
        app.waitFor("no banner while the GPS is on") { !banner.isShown }
        shadowOf(locationManager).setLocationEnabled(false)
        // The banner title is compared with the literal "No GPS signal", not with a string
        // resource.
        app.waitFor("the banner tells the GPS signal is lost") { banner.isShown && screen.requireViewById<TextView>(R.id.gps_signal_lost_title).text.toString() == "No GPS signal" }
    }
}
