package trucker.app.system

import android.view.View
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.feature.landing.domain.LandingNavigation

/** The notification prompt at the end of the start: deny goes on to Explore. */
@RunWith(RobolectricTestRunner::class)
class StartNotificationPromptTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun denyingNotificationsLeadsToExplore() {
        val app = StartedApp()
        app.idle()
        get<LandingNavigation>(LandingNavigation::class.java).goToNotification()
        app.at(R.id.notificationFragment)
        app.screen().requireViewById<View>(R.id.deny).performClick()
        // Explore opens (and offers the offline maps update over itself at once)
        app.waitFor("Explore opens") { runCatching { app.host.navController.getBackStackEntry(R.id.discoverFragment) }.isSuccess }
        assertTrue(app.host.navController.currentDestination?.id in listOf(R.id.discoverFragment, R.id.updateAvailableFragment))
    }
}
