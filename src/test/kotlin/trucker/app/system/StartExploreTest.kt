package trucker.app.system

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.common.maps.system.TruckersMapFragment
import trucker.feature.bottom.navigation.system.BottomNavItemView
import trucker.feature.discover.system.DiscoverFragment
import trucker.feature.landing.domain.LandingNavigation
import java.time.Duration

/** Where the landing screen leads on a later start: Explore, with its map, built from the whole app's modules; the bottom bar switches tabs. */
@RunWith(RobolectricTestRunner::class)
class StartExploreTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun exploreOpensWithItsMap() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val visited = mutableListOf<Int>()
        host.navController.addOnDestinationChangedListener { _, destination, _ -> visited += destination.id }

        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        for (i in 0 until 20) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        assertTrue(R.id.discoverFragment in visited)
        val explore = host.childFragmentManager.fragments.firstOrNull { it is DiscoverFragment }
        val map = explore?.childFragmentManager?.findFragmentById(R.id.map)
        assertTrue("Explore shows the map", map is TruckersMapFragment && map.view != null)

        // a bottom bar click selects its tab: the Saved hub opens and its item turns active
        val bar = activity.requireViewById<View>(R.id.bottom_navigation)
        bar.requireViewById<View>(R.id.saved).performClick()
        for (i in 0 until 20) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(R.id.savedFragment, host.navController.currentDestination?.id)
        assertTrue(bar.requireViewById<BottomNavItemView>(R.id.saved).isActive)
    }
}
