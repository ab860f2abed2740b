package trucker.app.system

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.common.room.domain.WaypointUseCase
import trucker.common.room.model.WaypointEntry
import trucker.feature.discover.domain.DiscoverUseCase
import java.time.Duration

/** Starting a route from Explore while a route is stored asks "continue or new"; "new route" opens the route definition. */
@RunWith(RobolectricTestRunner::class)
class StartRouteContinueTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun aStoredRouteIsOfferedAndANewOneOpensTheRouteDefinition() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        fun idle() { for (i in 0 until 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        val deadline = System.currentTimeMillis() + 90_000
        fun waitFor(what: String, condition: () -> Boolean) {
            while (!condition() && System.currentTimeMillis() < deadline) idle()
            assertTrue(what, condition())
        }
        fun at(destination: Int) { waitFor(activity.resources.getResourceEntryName(destination)) { host.navController.currentDestination?.id == destination }; idle() }
        idle()
        runBlocking {
            get<WaypointUseCase.Store>(WaypointUseCase.Store::class.java).invoke(listOf(WaypointEntry.CurrentLocation(WaypointEntry.Coordinate(41.88, -87.63)), WaypointEntry.Empty))
            get<DiscoverUseCase.GoToRoute>(DiscoverUseCase.GoToRoute::class.java).invoke()
        }
        at(R.id.routeContinueConfirmationFragment)
        host.childFragmentManager.fragments.last { it is androidx.fragment.app.DialogFragment }.requireView().requireViewById<View>(R.id.new_route).performClick()
        at(R.id.routeDefinitionFragment)
    }
}
