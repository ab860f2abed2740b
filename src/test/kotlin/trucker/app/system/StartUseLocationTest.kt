package trucker.app.system

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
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
import trucker.feature.use.location.domain.UseLocationUseCase
import java.time.Duration

/** The use-location rationale: without the permission it explains why location is needed; deny closes it and hands the refusal back to the caller. */
@RunWith(RobolectricTestRunner::class)
class StartUseLocationTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun withoutPermissionTheRationaleShowsAndDenyReportsTheRefusal() {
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
        val before = host.navController.currentDestination?.id
        val calls = mutableListOf<String>()
        runBlocking { get<UseLocationUseCase.Open>(UseLocationUseCase.Open::class.java).invoke({ calls += "granted" }, { calls += "refused" }) }
        at(R.id.useLocationFragment)
        val rationale = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        assertEquals(activity.getString(R.string.use_location_title), rationale.requireViewById<TextView>(R.id.title).text.toString())

        rationale.requireViewById<View>(R.id.deny).performClick()
        waitFor("the refusal reaches the caller") { calls == listOf("refused") }
        at(before!!)
    }
}
