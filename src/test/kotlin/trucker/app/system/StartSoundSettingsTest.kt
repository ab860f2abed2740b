package trucker.app.system

import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.app.device.Navigation
import trucker.feature.settings.domain.SettingsUseCase
import trucker.feature.voice.domain.VoiceGuidanceUseCase
import trucker.feature.voice.model.VoiceGuidance

/** Sound settings in the started app: voice guidance starts at "all"; choosing "warnings only" is stored and shown; the screen, longer than the display, scrolls to its last button. */
@RunWith(RobolectricTestRunner::class)
class StartSoundSettingsTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun choosingWarningsOnlyIsStoredAndShown() {
        val app = StartedApp()
        fun radio(id: Int) = app.screen().requireViewById<RadioButton>(id)
        app.idle()
        get<Navigation>(Navigation::class.java).navigateToMenu()
        app.at(R.id.settingsFragment)
        get<SettingsUseCase.OpenAudioSettings>(SettingsUseCase.OpenAudioSettings::class.java).invoke(Unit)
        app.at(R.id.audioSettingsFragment)
        app.waitFor("all guidance by default") { radio(R.id.guidance_all).isChecked }
        assertEquals("the toolbar names the screen", "Sound", app.screen().requireViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title?.toString())
        // each slider has its name in a label just above it
        fun label(id: Int) = app.screen().requireViewById<View>(id).let { slider -> (slider.parent as ViewGroup).run { getChildAt(indexOfChild(slider) - 1) as? TextView } }
        assertEquals(listOf("Speech rate", "Pitch", "Volume"), listOf(R.id.speech_rate, R.id.pitch, R.id.volume).map { label(it)?.takeIf(View::isShown)?.text?.toString() })

        radio(R.id.guidance_warning).performClick()
        val load = get<VoiceGuidanceUseCase.Load>(VoiceGuidanceUseCase.Load::class.java)
        app.waitFor("warnings only stored and shown") { runBlocking { load() } == VoiceGuidance.Enabled.Warning && radio(R.id.guidance_warning).isChecked && !radio(R.id.guidance_all).isChecked }
        // the screen, longer than the display, is dragged until its last button shows
        val install = app.screen().requireViewById<View>(R.id.install_tts_voices)
        app.waitFor("the last button shows whole") { if (!install.shownWhole()) app.drag(app.screen(), 0f, -500f); install.shownWhole() }
    }
}
