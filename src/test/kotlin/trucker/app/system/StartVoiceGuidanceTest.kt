package trucker.app.system

import android.speech.tts.TextToSpeech
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.feature.voice.domain.VoiceAssistant
import trucker.feature.voice.model.NotificationType
import trucker.feature.voice.model.VoiceGuidance

/** Voice guidance through Android's TextToSpeech: once the engine is up, cues are spoken; at "warnings only" a manoeuvre is held back and a warning is spoken. */
@RunWith(RobolectricTestRunner::class)
class StartVoiceGuidanceTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun cuesAreSpokenAndWarningsOnlyHoldsBackManoeuvres() {
        StartedApp().idle()
        val voice = get<VoiceAssistant>(VoiceAssistant::class.java)
        val tts = voice.textToSpeech
        assertFalse(voice.speak("Turn left", NotificationType.MANEUVER))
        // the platform engine reports that it is up
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)

        assertTrue(voice.speak("Turn left onto Main Street", NotificationType.MANEUVER))
        assertEquals("Turn left onto Main Street", shadowOf(tts).lastSpokenText)
        voice.updateGuidanceLevel(VoiceGuidance.Enabled.Warning)
        assertFalse(voice.speak("Turn right", NotificationType.MANEUVER))
        assertTrue(voice.speak("Weigh station ahead", NotificationType.WARNING))
        assertEquals("Weigh station ahead", shadowOf(tts).lastSpokenText)
    }
}
