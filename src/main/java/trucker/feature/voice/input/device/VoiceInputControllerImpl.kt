package trucker.feature.voice.input.device

import android.app.Activity
import android.speech.RecognizerIntent
import trucker.feature.voice.input.domain.VoiceInputController
import trucker.library.activity.device.ActivityEvent
import trucker.library.activity.device.ActivityEventsSource
import trucker.library.logging.logD

/**
 * Voice input controller whose only dependency is the ActivityEventsSource given at construction.
 */
class VoiceInputControllerImpl(
    val activityEventsSource: ActivityEventsSource,
) : VoiceInputController {

    /**
     * Recognizer results are read only for RESULT_OK with the voice input request code. Only the
     * first candidate is taken; any other result, or no candidate, gives an empty string, so
     * collectors must treat "" as no input.
     */
    fun spokenText(result: ActivityEvent.ActivityResult): String {
        val candidates = if (result.resultCode == Activity.RESULT_OK && result.requestCode == REQUEST_CODE) {
            result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).orEmpty()
        } else {
            emptyList()
        }
        return candidates.firstOrNull() ?: ""
    }

    fun log(text: String) = logD("Voice input = $text")

    companion object {
        /** The request code voice input is started with. */
        const val REQUEST_CODE = 51
    }
}
