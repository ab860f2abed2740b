package trucker.app.system

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.feature.landing.domain.LandingNavigation
import java.time.Duration

/** The notification prompt at the end of the start: deny goes on to Explore. */
@RunWith(RobolectricTestRunner::class)
class StartNotificationPromptTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun denyingNotificationsLeadsToExplore() {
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
        get<LandingNavigation>(LandingNavigation::class.java).goToNotification()
        at(R.id.notificationFragment)
        host.childFragmentManager.primaryNavigationFragment!!.requireView().requireViewById<View>(R.id.deny).performClick()
        // Explore opens (and offers the offline maps update over itself at once)
        waitFor("Explore opens") { runCatching { host.navController.getBackStackEntry(R.id.discoverFragment) }.isSuccess }
        assertTrue(host.navController.currentDestination?.id in listOf(R.id.discoverFragment, R.id.updateAvailableFragment))
    }
}
