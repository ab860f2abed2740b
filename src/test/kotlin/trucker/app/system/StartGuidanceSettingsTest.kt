/*
 * Walks the started app from the menu to settings, then display settings, then the lanes and
 * junction screen, checking each destination before the next step, and finally checks that
 * screen's title and that both switches end up on.
 */
package trucker.app.system

import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.Toolbar
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.app.device.Navigation
import trucker.feature.settings.domain.SettingsUseCase

/** The guidance settings (lanes view, junction view) are reached from the display settings of the started app. */
@RunWith(RobolectricTestRunner::class)
class StartGuidanceSettingsTest {
    /**
     * Koin stays started between tests otherwise, so it is stopped here to let the next test's app
     * start its own.
     */
    @After fun tearDown() { stopKoin() }

    @Test
    fun displaySettingsOpenTheLanesAndJunctionSettings() {
        val app = StartedApp()
        get<Navigation>(Navigation::class.java).navigateToMenu()
        app.at(R.id.settingsFragment)
        get<SettingsUseCase.OpenDisplaySettings>(SettingsUseCase.OpenDisplaySettings::class.java).invoke(Unit)
        app.at(R.id.displaySettingsFragment)

        app.screen().requireViewById<View>(R.id.lanes_junction_submenu).performClick()
        app.at(R.id.guidanceSettingsFragment)
        assertEquals("Lanes and junction view", app.screen().requireViewById<Toolbar>(R.id.toolbar).title?.toString())
        val screen = app.screen()
        // Waited for rather than asserted at once, because the switches' checked state may only be
        // set after the screen first shows.
        app.waitFor("both views start on") { screen.requireViewById<CompoundButton>(R.id.show_lanes_view).isChecked && screen.requireViewById<CompoundButton>(R.id.show_junction_view).isChecked }
        // isShown is true only if the switch and every ancestor are visible and attached.
        assertTrue(screen.requireViewById<CompoundButton>(R.id.show_lanes_view).isShown)
    }
}
