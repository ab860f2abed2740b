/*
 * Checks the HUD settings view model built from the storage and HUD Koin modules. It first reads
 * the model's state flow until the stored settings have loaded. It then switches two options off
 * through the model and reads the flow until both show as off. Between reads, the main looper is
 * drained so that work posted to it can finish.
 */
package trucker.feature.guidance

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.common.hud.di.hudCommonModule
import trucker.common.storage.di.storageModule
import trucker.feature.hud.settings.di.hudSettingsModule
import trucker.feature.hud.settings.presentation.HudSettingsViewModel
import trucker.library.sp.di.spModule

/** The HUD settings screen's model: every switch starts on, and a change is stored and shown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HudSettingsTest {
    /**
     * Koin is global, so each test must stop it; otherwise the next startKoin fails because a
     * context is already running.
     */
    @After fun tearDown() { stopKoin() }

    @Test
    fun switchesStartOnAndATurnedOffOneStaysOff() = runBlocking {
        startKoin {
            androidContext(ApplicationProvider.getApplicationContext<Application>())
            modules(spModule, storageModule, hudCommonModule, hudSettingsModule)
        }
        // The model is resolved after startKoin, so its repositories come from the four modules
        // listed above.
        val vm = KoinJavaComponent.get<HudSettingsViewModel>(HudSettingsViewModel::class.java)
        // A state with showHud false counts as not yet loaded. The loop drains the main looper,
        // waits 20 ms and reads again, until showHud is true or 5 s pass.
        val first = withTimeout(5000) { var s = vm.states.first(); while (!s.showHud) { ShadowLooper.idleMainLooper(); delay(20); s = vm.states.first() }; s }
        assertTrue(first.showKwik && first.showWeighStation && first.showOnMap)
        assertEquals("0000000", first.checkedFuelBrands)

        // Each setter is expected to store the value. The loop below waits for that to show in the
        // state flow rather than assuming it is immediate.
        vm.onKwik(false)
        vm.onShowWeighStation(false)
        // This polls like the first read, but ends only once both changed switches read false. A
        // flow that reflected just one change would time out.
        val changed = withTimeout(5000) { var s = vm.states.first(); while (s.showKwik || s.showWeighStation) { ShadowLooper.idleMainLooper(); delay(20); s = vm.states.first() }; s }
        assertFalse(changed.showKwik)
        // The options left alone, pilot and HUD, must still be on, so turning one switch off does
        // not reset the others.
        assertTrue(changed.showPilot && changed.showHud)
    }
}
