package trucker.app.system

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.feature.legal.domain.LegalUseCase
import trucker.feature.settings.domain.SettingsUseCase
import java.time.Duration

/** About (version, copyright) and the developer tools behind it in the started app: the HERE SDK version and the place database are shown; usage stats and local config open. */
@RunWith(RobolectricTestRunner::class)
class StartDebugToolsTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun developerToolsShowTheirInformationAndOpenTheirScreens() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        fun idle() { for (i in 0 until 20) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        val deadline = System.currentTimeMillis() + 90_000
        fun waitFor(what: String, condition: () -> Boolean) {
            while (!condition() && System.currentTimeMillis() < deadline) idle()
            assertTrue(what, condition())
        }
        fun at(destination: Int) { waitFor(activity.resources.getResourceEntryName(destination)) { host.navController.currentDestination?.id == destination }; idle() }
        fun screen() = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        idle()
        get<SettingsUseCase.OpenAbout>(SettingsUseCase.OpenAbout::class.java).invoke(Unit)
        at(R.id.aboutFragment)
        waitFor("About shows the version and copyright") { screen().requireViewById<TextView>(R.id.version).text.isNotEmpty() && screen().requireViewById<TextView>(R.id.copyright).text.isNotEmpty() }
        get<LegalUseCase.OpenDebug>(LegalUseCase.OpenDebug::class.java).invoke(Unit)
        at(R.id.debugFragment)

        waitFor("HERE SDK version and place database shown") { screen().requireViewById<TextView>(R.id.here_sdk_version).text.isNotEmpty() && screen().requireViewById<View>(R.id.database_info).visibility == View.VISIBLE }

        screen().requireViewById<View>(R.id.usage_stats).performClick()
        at(R.id.usageStatsFragment)
        assertNotNull(host.childFragmentManager.primaryNavigationFragment?.view)
        activity.onBackPressedDispatcher.onBackPressed()
        at(R.id.debugFragment)
        screen().requireViewById<View>(R.id.local_config).performClick()
        at(R.id.localConfigFragment)
        assertNotNull(host.childFragmentManager.primaryNavigationFragment?.view)
    }
}
