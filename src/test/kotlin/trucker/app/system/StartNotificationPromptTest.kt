package trucker.app.system

import android.view.View
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.feature.landing.domain.LandingNavigation

/** The notification prompt at the end of the start: deny goes on to Explore, which takes the prompt's place on the back stack. */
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
        // Explore opens in the prompt's place, and back from there leaves the app
        app.at(R.id.discoverFragment)
        assertEquals(listOf(R.id.discoverFragment), app.host.navController.currentBackStack.value.map { it.destination.id }.filter { it != R.id.main_graph })
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.waitFor("the app is left") { app.activity.isFinishing }
    }
}
