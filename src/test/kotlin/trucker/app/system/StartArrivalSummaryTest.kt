package trucker.app.system

import android.Manifest
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.here.sdk.core.GeoMath
import com.here.sdk.core.engine.SDKNativeEngine
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.common.feedback.domain.FeedbackUseCase
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.MapInit
import trucker.common.route.model.Route
import trucker.feature.discover.system.DiscoverFragment
import trucker.feature.guidance.system.GuidanceFinishedFragment
import trucker.feature.guidance.system.GuidanceFragment

/** Guidance follows the fixes Android's LocationManager reports: maneuver, distance, ETA and speed update as the truck drives, lanes and the junction view show before the road is left; on arrival the summary shows the drive, a star rates the route and offers to rate the app, finishing ends on Explore and saving asks for the route's name. */
@RunWith(RobolectricTestRunner::class)
class StartArrivalSummaryTest {
    @After fun tearDown() {
        HereSDKManager.locationEngine?.stop()
        HereSDKManager.routingEngine = null
        HereSDKManager.navigator = null
        HereSDKManager.visualNavigator = null
        HereSDKManager.locationEngine = null
        HereSDKManager.currentLocationStatusListener = null
        HereSDKManager.mapInit.value = MapInit.START
        HereSDKManager.locations.value = null
        SDKNativeEngine.setSharedInstance(null)
        stopKoin()
    }

    private fun guidedApp(): Pair<StartedApp, StateFlow<Route?>> {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val app = StartedApp()
        app.startMapEngine()
        val guided = app.openGuidanceOnAPickedRoute()
        app.waitFor("guidance starts") { guided.value != null }
        return app to guided
    }

    private fun summaryOf(app: StartedApp) = (app.host.childFragmentManager.fragments.first { it is GuidanceFragment }.childFragmentManager
        .findFragmentById(R.id.guidance_summary_fragment_container) as GuidanceFinishedFragment).requireView()

    @Test
    fun fixesAlongTheRouteLeadToTheArrivalSummaryTheAppRatingAndExplore() {
        val (app, guided) = guidedApp()
        val route = guided.value!!
        val screen = app.host.childFragmentManager.fragments.first { it is GuidanceFragment }
        val summary = summaryOf(app)
        app.waitFor("no summary while driving") { summary.visibility == View.GONE }

        val vertices = route.raw.value.geometry.vertices
        val text = { id: Int -> screen.requireView().requireViewById<TextView>(id).text.toString() }
        app.fix(vertices[vertices.size / 2]) // half way
        app.waitFor("the maneuver, distance, ETA and speed show") {
            text(R.id.maneuver_distance).isNotEmpty() && text(R.id.guidance_menu_distance).isNotEmpty() && text(R.id.guidance_menu_eta).isNotEmpty() && text(R.id.speed_actual).isNotEmpty()
        }
        val halfWay = text(R.id.guidance_menu_distance)
        assertEquals("56 mph", text(R.id.speed_actual)) // 25 m/s
        app.fix(vertices[vertices.size * 3 / 4])
        app.waitFor("the remaining distance drops") { text(R.id.guidance_menu_distance) != halfWay }
        val junction = screen.childFragmentManager.findFragmentById(R.id.junction_fragment_container)!!.requireView()
        assertFalse("no junction ahead: no panel, no Close", junction.requireViewById<View>(R.id.close).isShown)
        val lanes = screen.childFragmentManager.findFragmentById(R.id.lane_container)!!.requireView().requireViewById<RecyclerView>(R.id.arrows_list)
        app.fix(GeoMath.destination(vertices.last(), GeoMath.bearing(vertices.last(), vertices[vertices.size - 2]), 600.0)) // the road is left 300 m before the stop
        app.waitFor("the lanes and the junction view show") { lanes.isShown && lanes.adapter?.itemCount == 3 && junction.requireViewById<View>(R.id.junction_view).isShown }
        assertTrue(junction.requireViewById<View>(R.id.close).isShown)

        app.fix(vertices.last()) // the truck at the destination
        val distance = summary.requireViewById<TextView>(R.id.route_distance_text_guidance_finished_fragment)
        app.waitFor("the summary shows the drive") { summary.visibility == View.VISIBLE && distance.text.isNotEmpty() }
        assertEquals("252 mi", distance.text.toString()) // the 406 km driven

        val star5 = summary.requireViewById<View>(R.id.route_feedback_fragment).requireViewById<View>(R.id.star_5)
        app.waitFor("the rating is offered") { star5.isShown && star5.hasOnClickListeners() }
        star5.performClick()
        val ratings = { runBlocking { get<FeedbackUseCase.LoadRouteRatings>(FeedbackUseCase.LoadRouteRatings::class.java)(null) } }
        app.waitFor("five stars are stored for the route") { ratings().any { it.rating == 5.0 } }
        assertEquals(route.raw.value.hashCode().toString().removePrefix("-"), ratings().last().routeId)
        app.at(R.id.rateTheAppFragment)
        app.dialog().requireViewById<View>(R.id.remind_later).performClick()
        app.at(R.id.guidanceFragment)

        summary.requireViewById<View>(R.id.route_finish_guidance_finished_fragment).performClick()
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
}
