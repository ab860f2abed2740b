package trucker.app.system

import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.truckersreport.hammer.R
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The whole app started under Robolectric for a Start*Test: MainActivity (and its controller), its nav host, and waits that move the main looper's clock until a condition holds or a real-time deadline passes. */
class StartedApp(deadlineMillis: Long = 90_000) {
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity = controller.get()
    val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    private val deadline = System.currentTimeMillis() + deadlineMillis

    fun idle() { for (i in 0 until 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    fun waitFor(what: String, condition: () -> Boolean) {
        while (!condition() && System.currentTimeMillis() < deadline) { idle(); Thread.sleep(10) }
        assertTrue(what, condition())
    }

    fun at(destination: Int) { waitFor(activity.resources.getResourceEntryName(destination)) { host.navController.currentDestination?.id == destination }; idle() }

    fun screen(): View = host.childFragmentManager.primaryNavigationFragment!!.requireView()

    fun dialog(): View = host.childFragmentManager.fragments.last { it is DialogFragment }.requireView()
}
