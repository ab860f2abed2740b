/*
 * Routes text-to-speech progress callbacks to the assistant, which owns audio release; errors
 * carry a null code when the platform gives none.
 */
package trucker.feature.voice.device

import android.speech.tts.UtteranceProgressListener

    class ActivateListener(
        private val assistant: VoiceAssistantImpl,
    ) : UtteranceProgressListener() {
        override fun onStart(id: String?) = assistant.onUtteranceStart(id)

        override fun onError(id: String?) = assistant.onUtteranceError(null, id)

        override fun onError(id: String?, errorCode: Int) = assistant.onUtteranceError(errorCode, id)

        /**
         * Releases the batch's audio whether or not interrupted is set.
         */
        override fun onStop(id: String?, interrupted: Boolean) {
            // INTERRUPT_QUEUE между фразами: onDone у прерванных не зовётся.
            assistant.releaseAudioOf(VoiceAssistantImpl.batch(id))
        }

        /**
         * A null id or any other utterance leaves audio held.
         */
        override fun onDone(id: String?) {
            // Аудио отпускаем только по завершении паузы в конце бэтча.
            if (id?.startsWith("SILENCE_AFTER") == true) assistant.releaseAudioOf(VoiceAssistantImpl.batch(id))
        }

    }
