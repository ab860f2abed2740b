package trucker.app.system

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** An intent that starts the app (a job notification's "open_jobs"): MainActivity stores it, and once the EULA, the tutorial and the notification prompt are through, Explore runs it and the job list opens. */
@RunWith(RobolectricTestRunner::class)
class StartLaunchIntentTest {
    @After fun tearDown() { stopKoin() }

    private fun waitFor(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 90_000
        while (!check() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10) }
    }

    @Test
    fun theLaunchIntentIsRunOnceTheStartIsThrough() {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent("open_jobs")).setup().get()
        val controller = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        val eula = activity.requireViewById<View>(R.id.eula)
        waitFor { eula.isShown }
        activity.requireViewById<View>(R.id.eula_accept).performClick()
        val tutorial = activity.requireViewById<View>(R.id.tutorial)
        waitFor { tutorial.isShown }
        activity.requireViewById<View>(R.id.intro_skip).performClick()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        waitFor { controller.currentDestination?.id == R.id.notificationFragment && host.childFragmentManager.primaryNavigationFragment?.view != null }
        host.childFragmentManager.primaryNavigationFragment!!.requireView().requireViewById<View>(R.id.deny).performClick()

        // Explore's maps-update prompt may open over the job list afterwards: the list is reached either way
        fun jobList() = controller.currentBackStack.value.any { it.destination.id == R.id.jobListFragment }
        waitFor { jobList() }
        assertTrue(jobList())
    }
}
