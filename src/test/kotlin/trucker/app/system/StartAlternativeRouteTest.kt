/*
 * Starts the whole app through StartedApp, begins guidance on a picked route, then emits an
 * AlternativeRoute.Available on GuidanceRepository's alternativeRoute flow and works the offer's
 * views. The offer is the fragment in GuidanceFragment's alternative_route_container. The test
 * waits for it to be hidden, then for it to show with a countdown on the reject label, taps
 * confirm, and expects the guided route and HereSDKManager.navigator's route to switch to the
 * offered one. tearDown clears HereSDKManager's static routingEngine and navigator and stops Koin.
 */
package trucker.app.system

import android.view.View
import android.widget.TextView
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.Duration
import trucker.common.guidance.domain.GuidanceRepository
import trucker.common.guidance.model.AlternativeRoute
import trucker.common.maps.data.HereSDKManager
import trucker.common.route.model.Route
import trucker.common.unit.model.Distance
import trucker.feature.guidance.system.GuidanceFragment

/** A faster route found while guiding is offered on the guidance screen with a reject countdown; accepting guides on it and hides the offer. */
@RunWith(RobolectricTestRunner::class)
class StartAlternativeRouteTest {
    @After fun tearDown() {
        HereSDKManager.routingEngine = null
        HereSDKManager.navigator = null
        stopKoin()
    }

    @Test
    fun aFasterRouteIsOfferedAndAccepted() {
        val app = StartedApp()
        val guided = app.openGuidanceOnAPickedRoute()
        app.waitFor("guidance starts") { guided.value != null }
        val offer = app.host.childFragmentManager.fragments.first { it is GuidanceFragment }.childFragmentManager.findFragmentById(R.id.alternative_route_container)!!.requireView()
        app.waitFor("no offer yet") { offer.visibility != View.VISIBLE }

        // what the dynamic routing engine reports when traffic makes another route faster (its stand-in has no traffic)
        val faster = guided.value!!.copy(tag = Route.Tag.B)
        // The offer is the guided route copied with tag B, so the switch shows up as the tag
        // changing.
        get<GuidanceRepository>(GuidanceRepository::class.java).alternativeRoute.tryEmit(AlternativeRoute.Available(faster, Duration.ofMinutes(5), Distance(1000)))
        val reject = offer.requireViewById<TextView>(R.id.reject)
        // The countdown is recognised by the reject label containing "s)", the end of a bracketed
        // seconds count.
        app.waitFor("the offer shows with its countdown") { offer.visibility == View.VISIBLE && reject.text.contains("s)") }
        offer.requireViewById<View>(R.id.confirm).performClick()

        app.waitFor("guidance follows the accepted route") { guided.value?.tag == Route.Tag.B }
        app.waitFor("the offer hides") { offer.visibility != View.VISIBLE }
        // Checks identity: the navigator must hold the very raw route object of the accepted
        // offer.
        assertTrue(HereSDKManager.navigator!!.route === faster.raw.value)
    }
}
