package trucker.app.system

import android.view.View
import android.widget.TextView
import com.here.sdk.core.Location
import com.here.sdk.navigation.VisualNavigator
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.common.feedback.domain.FeedbackUseCase
import trucker.common.maps.data.HereSDKManager
import trucker.feature.guidance.system.GuidanceFinishedFragment
import trucker.feature.guidance.system.GuidanceFragment

/** On arrival the guidance screen shows the route summary with the route rating; a star stores the rating of the route, save ends guidance and asks for the route's name. */
@RunWith(RobolectricTestRunner::class)
class StartArrivalSummaryTest {
    @After fun tearDown() {
        HereSDKManager.routingEngine = null
        HereSDKManager.navigator = null
        HereSDKManager.visualNavigator = null
        stopKoin()
    }

    @Test
    fun arrivalShowsTheSummaryRatesAndSavesTheRoute() {
        val app = StartedApp()
        HereSDKManager.visualNavigator = VisualNavigator()
        val guided = app.openGuidanceOnAPickedRoute()
        app.waitFor("guidance starts") { guided.value != null }
        val route = guided.value!!
        val summary = (app.host.childFragmentManager.fragments.first { it is GuidanceFragment }.childFragmentManager
            .findFragmentById(R.id.guidance_summary_fragment_container) as GuidanceFinishedFragment).requireView()
        app.waitFor("no summary while driving") { summary.visibility == View.GONE }

        HereSDKManager.visualNavigator!!.onLocationUpdated(Location(route.raw.value.geometry.vertices.last())) // the truck at the destination
        val distance = summary.requireViewById<TextView>(R.id.route_distance_text_guidance_finished_fragment)
        app.waitFor("the summary shows the route's distance") { summary.visibility == View.VISIBLE && distance.text.isNotEmpty() }

        val star5 = summary.requireViewById<View>(R.id.route_feedback_fragment).requireViewById<View>(R.id.star_5)
        app.waitFor("the rating is offered") { star5.isShown && star5.hasOnClickListeners() }
        star5.performClick()
        val ratings = { runBlocking { get<FeedbackUseCase.LoadRouteRatings>(FeedbackUseCase.LoadRouteRatings::class.java)(null) } }
        app.waitFor("five stars are stored for the route") { ratings().any { it.rating == 5.0 } }
        assertEquals(route.raw.value.hashCode().toString().removePrefix("-"), ratings().last().routeId)

        summary.requireViewById<View>(R.id.route_save_guidance_finished_fragment).performClick()
        app.waitFor("guidance ends") { guided.value == null }
        app.at(R.id.routeNameDefinitionFragment)
    }
}
