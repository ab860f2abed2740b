package trucker.app.system

import android.os.Looper
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatDelegate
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
import trucker.feature.display.domain.ColorSchemeUseCase
import trucker.feature.display.model.ColorScheme
import trucker.app.device.Navigation
import trucker.feature.settings.domain.SettingsUseCase
import java.time.Duration

/** The colour scheme: applied at start-up (nothing stored: by time of day), then switched to dark in the display settings, stored and applied at once. */
@RunWith(RobolectricTestRunner::class)
class StartDisplaySettingsTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun startAppliesTheStoredSchemeAndDisplaySettingsSwitchIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        fun idle() { for (i in 0 until 20) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        val deadline = System.currentTimeMillis() + 90_000
        fun waitFor(what: String, condition: () -> Boolean) {
            while (!condition() && System.currentTimeMillis() < deadline) idle()
            assertTrue(what, condition())
        }
        fun at(destination: Int) { waitFor(activity.resources.getResourceEntryName(destination)) { host.navController.currentDestination?.id == destination }; idle() }
        waitFor("scheme by time applied at start") { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_AUTO_TIME }
        get<Navigation>(Navigation::class.java).navigateToMenu()
        at(R.id.settingsFragment)
        get<SettingsUseCase.OpenDisplaySettings>(SettingsUseCase.OpenDisplaySettings::class.java).invoke(Unit)
        at(R.id.displaySettingsFragment)
        val screen = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        waitFor("by time is the chosen scheme") { screen.requireViewById<RadioButton>(R.id.scheme_time).isChecked }

        screen.requireViewById<RadioButton>(R.id.scheme_dark).performClick()
        waitFor("dark applied") { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }
        assertEquals(ColorScheme.DARK, runBlocking { get<ColorSchemeUseCase.Load>(ColorSchemeUseCase.Load::class.java)() })
    }
}
