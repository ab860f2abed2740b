package trucker.app.system

import android.view.View
import androidx.appcompat.widget.Toolbar
import android.widget.CheckBox
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.app.device.Navigation
import trucker.common.hud.domain.HudUseCase
import trucker.feature.settings.domain.SettingsUseCase

/** HUD settings from the display settings: truck stops and Love's turned off stay off when the screen is opened again; its list scrolls to its last box. */
@RunWith(RobolectricTestRunner::class)
class StartHudSettingsTest {
    @After fun tearDown() { stopKoin() }

    /** Display settings, reached from the Menu as the settings hub opens them. */
    private fun StartedApp.openDisplaySettings() {
        get<Navigation>(Navigation::class.java).navigateToMenu()
        at(R.id.settingsFragment)
        get<SettingsUseCase.OpenDisplaySettings>(SettingsUseCase.OpenDisplaySettings::class.java).invoke(Unit)
        at(R.id.displaySettingsFragment)
    }

    /** HUD settings opened from display settings; its screen. */
    private fun StartedApp.openHud(): View {
        screen().requireViewById<View>(R.id.hud_submenu).performClick()
        at(R.id.hudSettingsFragment)
        return screen()
    }

    @Test
    fun twoSettingsTurnedOffStayOffOnReopen() {
        val app = StartedApp(180_000)
        app.openDisplaySettings()
        val hud = app.openHud()
        val truckStops = hud.requireViewById<CheckBox>(R.id.hud_truck_stop)
        val loves = hud.requireViewById<CheckBox>(R.id.hud_loves)
        app.waitFor("the stored settings show (all on)") { truckStops.isChecked && loves.isChecked }
        for (box in listOf(truckStops, loves)) box.run { isPressed = true; performClick(); isPressed = false } // a tap
        val settings = get<HudUseCase.ObserveSettings>(HudUseCase.ObserveSettings::class.java)
        app.waitFor("both are stored off") { runBlocking { settings(Unit).first() }.let { !it.showTruckStops && !it.showLoves } }

        app.activity.onBackPressedDispatcher.onBackPressed()
        app.at(R.id.displaySettingsFragment)
        val again = app.openHud()
        app.waitFor("the screen shows the stored settings") { again.requireViewById<CheckBox>(R.id.hud_weigh_station).isChecked }
        assertEquals(listOf(false, false), listOf(again.requireViewById<CheckBox>(R.id.hud_truck_stop).isChecked, again.requireViewById<CheckBox>(R.id.hud_loves).isChecked))
        val stored = runBlocking { settings(Unit).first() }
        assertEquals(listOf(false, false, true), listOf(stored.showTruckStops, stored.showLoves, stored.showWeighStation))
    }

    /** The list is longer than a 470dp screen: a drag up brings its last box, Kwik Trip, whole into view. */
    @Test
    fun theLastBoxIsDraggedIntoView() {
        val app = StartedApp()
        app.openDisplaySettings()
        app.openHud()
        val last = app.screen().requireViewById<View>(R.id.hud_kwik_stop)
        app.drag(app.screen(), 0f, -2f * app.screen().height)
        assertTrue("Kwik Trip shows whole", last.shownWhole())
    }

    /** The heads-up display entry is a row a finger can hit: at least 48dp high, a tap at its middle through the window opens HUD settings. */
    @Test
    fun theHudEntryIsARowAFingerHits() {
        val app = StartedApp()
        app.openDisplaySettings()
        app.drag(app.screen(), 0f, -500f)
        val entry = app.screen().requireViewById<View>(R.id.hud_submenu)
        assertTrue("the entry is at least 48dp high", entry.shownWhole() && entry.height >= 48 * entry.resources.displayMetrics.density)
        app.tap(entry)
        app.at(R.id.hudSettingsFragment)
    }

    /** Display settings and HUD settings tell the driver where they are: their toolbars carry the Menu rows' words. */
    @Test
    fun theScreensShowTheirTitles() {
        val app = StartedApp()
        app.openDisplaySettings()
        val display = app.screen().requireViewById<Toolbar>(R.id.toolbar).title?.toString()
        app.openHud()
        assertEquals(listOf("Display", "Heads-up display"), listOf(display, app.screen().requireViewById<Toolbar>(R.id.toolbar).title?.toString()))
    }
}
