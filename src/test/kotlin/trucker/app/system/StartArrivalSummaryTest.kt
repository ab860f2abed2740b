package trucker.app.system

import android.Manifest
import android.app.Application
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.GeoMath
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystem
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import trucker.common.feedback.domain.FeedbackUseCase
import trucker.common.maps.model.Coordinate
import trucker.common.place.model.Place
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointDescription
import trucker.common.waypoint.model.WaypointOrigin
import trucker.common.route.model.Route
import trucker.common.room.domain.WaypointUseCase
import trucker.common.room.model.RoomWaypointOrigin
import trucker.common.room.model.WaypointEntry
import trucker.feature.discover.system.DiscoverFragment
import trucker.feature.guidance.system.GuidanceFinishedFragment
import trucker.feature.guidance.system.GuidanceFragment
import trucker.feature.landing.domain.LandingNavigation
import trucker.feature.speed.domain.SpeedSignUseCase
import trucker.feature.speed.model.SpeedSign

/**
 * Guidance follows the fixes Android's LocationManager reports: maneuver, distance, ETA, speed and the road's limit update as the truck drives,
 * the skip-waypoint banner names the stop ahead (not one passed, not the destination early), lanes and the junction view show before the road
 * is left; on arrival the summary shows the drive's distance and time, a star rates the route and offers to rate the app, finishing ends on
 * Explore and saving asks for the route's name. The route's start and the summary read the clock as System.currentTimeMillis, which on a
 * device is Android's clock, the one the fixes are taken by: their packages run on Robolectric's clock here, which the drive moves on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["trucker.common.route.data", "trucker.feature.guidance.presentation"])
class StartArrivalSummaryTest {
    @After fun tearDown() = resetMapEngine()

    private fun guidedApp(stops: List<Waypoint>? = null, deadlineMillis: Long = 90_000): Pair<StartedApp, StateFlow<Route?>> {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) // Android's clock is the wall clock, as on a device
        val app = StartedApp(deadlineMillis)
        app.startMapEngine()
        val guided = app.openGuidanceOnAPickedRoute(stops = stops)
        app.waitFor("guidance starts") { guided.value != null }
        return app to guided
    }

    private fun summaryOf(app: StartedApp) = (app.host.childFragmentManager.fragments.first { it is GuidanceFragment }.childFragmentManager
        .findFragmentById(R.id.guidance_summary_fragment_container) as GuidanceFinishedFragment).requireView()

    private fun stop(title: String, lat: Double, lon: Double) = Waypoint(WaypointDescription(null, Place(title, null, null)), Coordinate.fromDoubles(lat, lon), WaypointOrigin.POI)

    @Test @Config(qualifiers = "w360dp-h720dp") // a phone's screen: the card and the summary sheet both fit
    fun fixesAlongTheRouteLeadToTheArrivalSummaryTheAppRatingAndExplore() {
        val (app, guided) = guidedApp(listOf(stop("Depot", 41.88, -87.63), stop("Yard", 39.77, -86.16), stop("Dock", 39.10, -84.51)))
        val route = guided.value!!
        val screen = app.host.childFragmentManager.fragments.first { it is GuidanceFragment }
        val summary = summaryOf(app)
        app.waitFor("no summary while driving") { summary.visibility == View.GONE }

        val vertices = route.raw.value.geometry.vertices
        val along = GeoMath.cumulative(vertices)
        val toStop = route.raw.value.sections[0].lengthInMeters.toDouble()
        val departure = ShadowSystem.currentTimeMillis()
        /** A fix [meters] along the route, taken (by Android's clock) as long after the departure as driving there at 25 m/s takes. */
        fun drive(meters: Double) {
            val time = departure + (meters / 25 * 1000).toLong()
            ShadowSystemClock.advanceBy(Duration.ofMillis(maxOf(0L, time - ShadowSystem.currentTimeMillis())))
            app.fix(GeoMath.pointAt(vertices, along, meters), time)
        }
        val text = { id: Int -> screen.requireView().requireViewById<TextView>(id).text.toString() }
        val banner = screen.childFragmentManager.findFragmentById(R.id.guidance_skip_waypoint_container)!!.requireView() as ViewGroup
        val bannerText = { if (banner.isShown) (banner.getChildAt(0) as TextView).text.toString() else "" }
        CoroutineScope(Dispatchers.Default).launch { get<SpeedSignUseCase.Enable>(SpeedSignUseCase.Enable::class.java)(SpeedSign.Enabled.Always.INSTANCE) }
            .let { stored -> app.waitFor("the limit sign also under the limit") { stored.isCompleted } }
        drive(toStop / 2) // half way to the stop
        app.waitFor("the maneuver, distance, ETA and speed show") {
            text(R.id.maneuver_distance).isNotEmpty() && text(R.id.guidance_menu_distance).isNotEmpty() && text(R.id.guidance_menu_eta).isNotEmpty() && text(R.id.speed_actual).isNotEmpty()
        }
        val halfWay = text(R.id.guidance_menu_distance)
        assertEquals("56 mph", text(R.id.speed_actual)) // 25 m/s
        app.waitFor("the through road's limit shows") { text(R.id.speed_limit) == "65 mph" }
        val junction = screen.childFragmentManager.findFragmentById(R.id.junction_fragment_container)!!.requireView()
        assertFalse("no junction ahead: no panel, no Close", junction.requireViewById<View>(R.id.close).isShown)
        app.waitFor("the banner names the stop after the maneuver ahead, not the origin") { bannerText() == "1 Yard" }
        drive(toStop + 100) // the stop reached and left
        app.waitFor("the stop passed leaves the banner") { bannerText() == "" }
        drive(toStop + 1000) // on the through road
        app.waitFor("the remaining distance drops") { text(R.id.guidance_menu_distance) != halfWay }
        app.waitFor("the banner names the destination, not the stop passed") { bannerText() == "2 Dock" }
        val lanes = screen.childFragmentManager.findFragmentById(R.id.lane_container)!!.requireView().requireViewById<RecyclerView>(R.id.arrows_list)
        drive(along.last() - 600) // the road is left 300 m before the stop
        app.waitFor("the lanes and the junction view show") { lanes.isShown && lanes.adapter?.itemCount == 3 && junction.requireViewById<View>(R.id.junction_view).isShown }
        assertTrue(junction.requireViewById<View>(R.id.close).isShown)

        drive(along.last()) // the truck at the destination
        val distance = summary.requireViewById<TextView>(R.id.route_distance_text_guidance_finished_fragment)
        app.waitFor("the summary shows the drive") { summary.visibility == View.VISIBLE && distance.text.isNotEmpty() }
        assertEquals("264 mi", distance.text.toString()) // the 425 km driven
        val time = summary.requireViewById<TextView>(R.id.route_time_text_guidance_finished_fragment).text.toString()
        val (hours, minutes) = Regex("""(\d+) h (\d+) min""").find(time)!!.destructured
        assertTrue(time, hours.toInt() * 60 + minutes.toInt() in 283..313) // 4 h 43 min at 25 m/s, and the seconds the screens' waits move the clock on

        val star5 = summary.requireViewById<View>(R.id.route_feedback_fragment).requireViewById<View>(R.id.star_5)
        app.waitFor("the rating is offered") { star5.isShown && star5.hasOnClickListeners() }
        val onScreen = { v: View -> IntArray(2).also { v.getLocationOnScreen(it) } }
        val views = { ids: List<Int> -> ids.map { summary.requireViewById<View>(it) } }
        val sheetTop = { onScreen(summary.requireViewById(R.id.guidance_summary))[1] }
        app.waitFor("the rating card whole on screen above the summary sheet, the sheet's buttons on screen") {
            views(listOf(R.id.star_1, R.id.star_5, R.id.more_feedback, R.id.do_not_ask)).all { onScreen(it)[1] >= 0 && onScreen(it)[1] + it.height <= sheetTop() } &&
                views(listOf(R.id.route_save_guidance_finished_fragment, R.id.route_finish_guidance_finished_fragment)).all { onScreen(it)[1] + it.height <= app.activity.window.decorView.height }
        }
        app.tap(star5)
        val ratings = { runBlocking { get<FeedbackUseCase.LoadRouteRatings>(FeedbackUseCase.LoadRouteRatings::class.java)(null) } }
        app.waitFor("five stars are stored for the route") { ratings().any { it.rating == 5.0 } }
        assertEquals(route.raw.value.hashCode().toString().removePrefix("-"), ratings().last().routeId)
        app.at(R.id.rateTheAppFragment)
        app.dialog().requireViewById<View>(R.id.remind_later).performClick()
        app.at(R.id.guidanceFragment)

        app.tap(summary.requireViewById(R.id.route_finish_guidance_finished_fragment))
        app.waitFor("guidance ends") { guided.value == null }
        // Explore, where the maps update prompt may open over it
        app.waitFor("on Explore") { app.host.childFragmentManager.fragments.let { f -> f.any { it is DiscoverFragment } && f.none { it is GuidanceFragment } } }
    }

    @Test
    fun savingTheArrivedRouteAsksForItsName() {
        val (app, guided) = guidedApp()
        val summary = summaryOf(app)
        app.fix(guided.value!!.raw.value.geometry.vertices.last()) // the truck at the destination
        app.waitFor("the summary shows") { summary.isShown }
        summary.requireViewById<View>(R.id.route_save_guidance_finished_fragment).performClick()
        app.waitFor("guidance ends") { guided.value == null }
        app.at(R.id.routeNameDefinitionFragment)
    }

    /** After a drive ended on its way, a route continued from Explore (its origin the truck's place) is guided: the banner names its stop, never its origin. */
    @Test
    fun aRouteContinuedAfterAnEndedDriveNamesItsStopNeverItsOrigin() {
        // Background location and notifications allowed, as StartStopGuidanceTest does: Start asks for neither (each prompt is due once a week, to whichever start check comes first)
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val (app, guided) = guidedApp(deadlineMillis = 180_000) // a drive, Explore, route definition, calculation, summary and a second guidance
        val screen = { app.host.childFragmentManager.fragments.first { it is GuidanceFragment } }
        guided.value!!.raw.value.geometry.vertices.let { app.fix(GeoMath.pointAt(it, GeoMath.cumulative(it), 1000.0)) }
        app.waitFor("the drive's maneuver shows") { screen().requireView().requireViewById<TextView>(R.id.maneuver_distance).text.isNotEmpty() }
        screen().childFragmentManager.findFragmentById(R.id.dashboard_fragment)!!.requireView().requireViewById<View>(R.id.guidance_menu_end).performClick()
        app.at(R.id.guidanceStopWarningFragment)
        val confirm = app.dialog().requireViewById<View>(R.id.confirm)
        app.waitFor("the confirm button is bound") { confirm.hasOnClickListeners() }
        confirm.performClick()
        app.at(R.id.landingFragment)

        app.fix(GeoCoordinates(39.78, -104.885)) // the truck where the stored route starts
        runBlocking {
            get<WaypointUseCase.Store>(WaypointUseCase.Store::class.java).invoke(listOf(WaypointEntry.CurrentLocation(WaypointEntry.Coordinate(39.78, -104.885)),
                WaypointEntry.Location(WaypointEntry.Coordinate(39.70, -104.98), "Yard", null, null, RoomWaypointOrigin.POI, null)))
        }
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        app.waitFor("Explore is shown") { app.host.childFragmentManager.fragments.any { it is DiscoverFragment && it.view != null } }
        app.screen().requireViewById<View>(R.id.start_route).performClick()
        app.at(R.id.routeContinueConfirmationFragment)
        app.dialog().requireViewById<View>(R.id.continue_route).performClick()
        app.at(R.id.routeDefinitionFragment)
        val calculate = { app.screen().requireViewById<View>(R.id.calculate_route) }
        app.waitFor("Calculate is offered") { calculate().isEnabled }
        calculate().performClick()
        val select = { app.screen().findViewById<View>(R.id.select_route_button_calculation_failed) }
        app.waitFor("the route to select") { app.host.navController.currentDestination?.id == R.id.routeCalculationFragment && select()?.isShown == true }
        select()!!.performClick()
        val start = { app.activity.findViewById<View>(R.id.route_panel_start) }
        app.waitFor("the route summary offers Start") { start()?.isShown == true }
        app.waitFor("Start is bound to the summary's state") { start()!!.hasOnClickListeners() } // Start acts once the summary has a state
        start()!!.performClick()
        val at = { app.host.navController.currentDestination?.id }
        app.waitFor("guidance, or the route cache mode recommended first") { at() == R.id.guidanceFragment || at() == R.id.routeCacheModeWarningFragment }
        if (at() == R.id.routeCacheModeWarningFragment) app.dialog().requireViewById<View>(R.id.confirm).performClick()
        app.waitFor("guidance starts again") { guided.value != null && screen().view != null }
        val banner = screen().childFragmentManager.findFragmentById(R.id.guidance_skip_waypoint_container)!!.requireView() as ViewGroup
        val seen = mutableSetOf<String>()
        val bannerText = { (if (banner.isShown) (banner.getChildAt(0) as TextView).text.toString() else "").also { seen += it } }
        repeat(12) { app.idle(); bannerText() } // the truck still at the origin
        guided.value!!.raw.value.geometry.vertices.let { app.fix(GeoMath.pointAt(it, GeoMath.cumulative(it), 400.0)) }
        app.waitFor("the banner names the stop ahead") { bannerText() == "1 Yard" }
        assertEquals(setOf("", "1 Yard"), seen)
    }
}
