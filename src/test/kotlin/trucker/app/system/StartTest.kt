/*
 * Starts MainActivity through Robolectric and checks the first screens a user meets. The
 * navigation host starts on the landing destination, the EULA view appears, and a click on its
 * accept button brings up the tutorial while the EULA leaves the screen. Views that appear through
 * posted work are polled with a local waitFor that drains the main looper between checks.
 */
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's start as a launcher makes it: TruckerApplication (its test host), then MainActivity on the landing screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Koin's context is global to the process, so it is stopped after each test to let the next
     * test's application start it anew.
     */
    @After fun tearDown() { stopKoin() }

    private fun waitFor(check: () -> Boolean) {
        // Polls up to 3000 times with 10 ms sleeps, about 30 seconds, idling the main looper
        // before each check so posted work runs; on timeout it returns quietly and the assertion
        // that follows reports the failure.
        for (i in 0 until 3000) { shadowOf(Looper.getMainLooper()).idle(); if (check()) return; Thread.sleep(10) }
    }

    @Test
    fun startShowsTheLandingScreenAndItsEula() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertEquals(R.id.landingFragment, host.navController.currentDestination?.id)

        val eula = activity.requireViewById<View>(R.id.eula)
        waitFor { eula.isShown }
        assertTrue("the EULA shows until it is accepted", eula.isShown)
        activity.requireViewById<View>(R.id.eula_accept).performClick()
        val tutorial = activity.requireViewById<View>(R.id.tutorial)
        waitFor { tutorial.isShown }
        assertTrue("accepting the EULA leads on to the tutorial", tutorial.isShown && !eula.isShown)
    }
}
