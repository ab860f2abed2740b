/*
 * Stores the text-to-speech engine's init status in the assistant's status holder.
 */
package trucker.feature.voice.device

import android.speech.tts.TextToSpeech

class TtsInitListener(private val impl: VoiceAssistantImpl) : TextToSpeech.OnInitListener {

    override fun onInit(status: Int) {
        impl.status.value = status
    }
}
