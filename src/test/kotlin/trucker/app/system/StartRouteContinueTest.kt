/*
 * Stores a route of two waypoints through the room-backed WaypointUseCase: the current location,
 * then a POI named Yard. Explore's route button is then pressed twice. The first time, the
 * continue choice must give route definition both stored waypoints, with Yard second. After Back,
 * the new-route choice must give only a current-location entry and one empty entry. The loading
 * use case is a different WaypointUseCase, written out with its full package name.
 */
package trucker.app.system

import android.view.View
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.common.room.domain.WaypointUseCase
import trucker.common.room.model.WaypointEntry
import trucker.common.room.model.RoomWaypointOrigin
import trucker.common.waypoint.model.WaypointEntry as DefinitionEntry
import trucker.feature.discover.system.DiscoverFragment
import trucker.feature.landing.domain.LandingNavigation

/** Explore's route button with a stored route asks "continue or new": continue opens the route definition with the stored waypoints, new with the current location and an empty destination. */
@RunWith(RobolectricTestRunner::class)
class StartRouteContinueTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun theStoredRouteIsContinuedOrANewOneStarted() {
        val app = StartedApp(180_000)
        // definition reads what route definition holds, as opposed to the room store written just
        // below.
        val definition = { get<trucker.common.waypoint.domain.WaypointUseCase.Load>(trucker.common.waypoint.domain.WaypointUseCase.Load::class.java).invoke() }
        runBlocking {
            get<WaypointUseCase.Store>(WaypointUseCase.Store::class.java).invoke(listOf(WaypointEntry.CurrentLocation(WaypointEntry.Coordinate(41.88, -87.63)),
                WaypointEntry.Location(WaypointEntry.Coordinate(39.10, -84.51), "Yard", null, null, RoomWaypointOrigin.POI, null)))
        }
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        // pressRoute asserts Explore and waits for DiscoverFragment's view before clicking the
        // route button. Every press must then bring up the continue-or-new dialog.
        fun pressRoute() {
            app.at(R.id.discoverFragment)
            app.waitFor("Explore is shown") { app.host.childFragmentManager.fragments.any { it is DiscoverFragment && it.view != null } }
            app.screen().requireViewById<View>(R.id.start_route).performClick()
            app.at(R.id.routeContinueConfirmationFragment)
        }

        pressRoute()
        app.dialog().requireViewById<View>(R.id.continue_route).performClick()
        app.at(R.id.routeDefinitionFragment)
        assertEquals(2, definition().size)
        assertEquals("Yard", (definition()[1] as DefinitionEntry.Valid.Real).waypoint.description?.place?.title)

        // Back from route definition must return to Explore, which pressRoute checks before the
        // second press.
        app.activity.onBackPressedDispatcher.onBackPressed()
        pressRoute()
        app.dialog().requireViewById<View>(R.id.new_route).performClick()
        app.at(R.id.routeDefinitionFragment)
        // A new route drops the stored Yard and starts from the current location with one empty
        // entry.
        assertEquals(listOf(DefinitionEntry.Valid.CurrentLocation, DefinitionEntry.Empty), definition())
    }
}
