package trucker.app.system

import android.view.View
import android.view.ViewGroup
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.app.device.Navigation
import trucker.common.maps.system.TruckersMapFragment
import trucker.feature.bottom.navigation.system.BottomNavItemView
import trucker.feature.discover.system.DiscoverFragment
import trucker.feature.landing.domain.LandingNavigation

/** Where the landing screen leads on a later start: Explore, with its map, built from the whole app's modules; the bottom bar switches tabs; its four tabs share its width, each label under its icon. */
@RunWith(RobolectricTestRunner::class)
class StartExploreTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun exploreOpensWithItsMap() {
        val app = StartedApp()
        val host = app.host
        val visited = mutableListOf<Int>()
        host.navController.addOnDestinationChangedListener { _, destination, _ -> visited += destination.id }

        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        app.waitFor("Explore is visited") { R.id.discoverFragment in visited }
        fun map() = host.childFragmentManager.fragments.firstOrNull { it is DiscoverFragment }?.childFragmentManager?.findFragmentById(R.id.map)
        app.waitFor("Explore shows the map") { map().let { it is TruckersMapFragment && it.view != null } }

        // a bottom bar click selects its tab: the Saved hub opens and its item turns active
        val bar = app.activity.requireViewById<View>(R.id.bottom_navigation)
        bar.requireViewById<View>(R.id.saved).performClick()
        app.at(R.id.savedFragment)
        assertTrue(bar.requireViewById<BottomNavItemView>(R.id.saved).isActive)
    }

    /** The bottom bar's four tabs each take a quarter of its width and show their label under their icon. */
    @Test
    fun theBottomBarsTabsShareItsWidthEachLabelUnderItsIcon() {
        val app = StartedApp()
        get<Navigation>(Navigation::class.java).navigateToSaved()
        app.at(R.id.savedFragment)
        val bar = app.activity.requireViewById<View>(R.id.bottom_navigation)
        assertTrue(bar.isShown && bar.width > 0)
        for (id in listOf(R.id.explore, R.id.heads_up, R.id.saved, R.id.menu)) {
            val tab = bar.requireViewById<ViewGroup>(id)
            assertEquals(bar.width / 4f, tab.width.toFloat(), 1f)
            assertTrue("label under icon", tab.requireViewById<View>(R.id.text).top >= tab.requireViewById<View>(R.id.image).bottom)
        }
    }
}
