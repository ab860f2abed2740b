package trucker.app.system

import android.os.Looper
import android.widget.RadioButton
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
import trucker.app.device.Navigation
import trucker.feature.settings.domain.SettingsUseCase
import trucker.feature.voice.domain.VoiceGuidanceUseCase
import trucker.feature.voice.model.VoiceGuidance
import java.time.Duration

/** Sound settings in the started app: voice guidance starts at "all"; choosing "warnings only" is stored and shown. */
@RunWith(RobolectricTestRunner::class)
class StartSoundSettingsTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun choosingWarningsOnlyIsStoredAndShown() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        fun idle() { for (i in 0 until 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        val deadline = System.currentTimeMillis() + 90_000
        fun waitFor(what: String, condition: () -> Boolean) {
            while (!condition() && System.currentTimeMillis() < deadline) idle()
            assertTrue(what, condition())
        }
        fun at(destination: Int) { waitFor(activity.resources.getResourceEntryName(destination)) { host.navController.currentDestination?.id == destination }; idle() }
        fun radio(id: Int) = host.childFragmentManager.primaryNavigationFragment!!.requireView().requireViewById<RadioButton>(id)
        idle()
        get<Navigation>(Navigation::class.java).navigateToMenu()
        at(R.id.settingsFragment)
        get<SettingsUseCase.OpenAudioSettings>(SettingsUseCase.OpenAudioSettings::class.java).invoke(Unit)
        at(R.id.audioSettingsFragment)
        waitFor("all guidance by default") { radio(R.id.guidance_all).isChecked }

        radio(R.id.guidance_warning).performClick()
        val load = get<VoiceGuidanceUseCase.Load>(VoiceGuidanceUseCase.Load::class.java)
        waitFor("warnings only stored and shown") { runBlocking { load() } == VoiceGuidance.Enabled.Warning && radio(R.id.guidance_warning).isChecked && !radio(R.id.guidance_all).isChecked }
    }
}
