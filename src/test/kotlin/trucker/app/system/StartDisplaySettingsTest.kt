package trucker.app.system

import android.view.View
import android.widget.RadioButton
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatDelegate
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.feature.display.domain.ColorSchemeUseCase
import trucker.feature.display.model.ColorScheme
import trucker.app.device.Navigation
import trucker.feature.settings.domain.SettingsUseCase

/** The colour scheme: applied at start-up (nothing stored: by time of day), then switched to dark in the display settings, stored and applied at once; the route warnings entry, last on the screen, is dragged into view and opens its settings. */
@RunWith(RobolectricTestRunner::class)
class StartDisplaySettingsTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun startAppliesTheStoredSchemeAndDisplaySettingsSwitchIt() {
        val app = StartedApp()
        app.waitFor("scheme by time applied at start") { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_AUTO_TIME }
        get<Navigation>(Navigation::class.java).navigateToMenu()
        app.at(R.id.settingsFragment)
        get<SettingsUseCase.OpenDisplaySettings>(SettingsUseCase.OpenDisplaySettings::class.java).invoke(Unit)
        app.at(R.id.displaySettingsFragment)
        // the route warnings entry, last on the screen, is dragged into view and opens its settings
        app.drag(app.screen(), 0f, -500f)
        val routeWarnings = app.screen().requireViewById<View>(R.id.route_warnings_submenu)
        assertTrue("the route warnings entry shows whole", routeWarnings.shownWhole())
        routeWarnings.performClick()
        app.at(R.id.routeWarningsFragment)
        assertEquals("Route warnings", app.screen().requireViewById<Toolbar>(R.id.toolbar).title?.toString())
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.at(R.id.displaySettingsFragment)
        app.waitFor("the schemes bound again, not only restored") { app.screen().requireViewById<View>(R.id.scheme_dark).hasOnClickListeners() }
        val screen = app.screen()
        app.waitFor("by time is the chosen scheme") { screen.requireViewById<RadioButton>(R.id.scheme_time).isChecked }

        screen.requireViewById<RadioButton>(R.id.scheme_dark).performClick()
        app.waitFor("dark applied") { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }
        assertEquals(ColorScheme.DARK, runBlocking { get<ColorSchemeUseCase.Load>(ColorSchemeUseCase.Load::class.java)() })
    }
}
