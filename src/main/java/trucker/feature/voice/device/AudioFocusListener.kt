/*
 * Reacts to a loss of audio focus by stopping speech and giving up any held focus, but only once
 * the assistant reports itself ready.
 */
package trucker.feature.voice.device

import android.media.AudioManager

class AudioFocusListener(private val impl: VoiceAssistantImpl) : AudioManager.OnAudioFocusChangeListener {

    override fun onAudioFocusChange(focus: Int) {
        if ((focus in VoiceAssistantImpl.focusLoss) && impl.isReady()) {
            // Keep speaking while a call runs over Bluetooth audio
            val stopping = impl.audioManager?.mode !in VoiceAssistantImpl.inCallModes
                    || !impl.isBluetoothAudioConnected()
            if (stopping) {
                impl.textToSpeech.stop()
                // When no focus is held the value is null and nothing is released.
                impl.audioFocus.value?.let { impl.releaseAudio(it) }
            }
        }
    }
}
