package trucker.feature.voice.domain

import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import kotlinx.coroutines.flow.MutableStateFlow
import trucker.feature.voice.device.AudioFocus
import trucker.feature.voice.model.NotificationType
import trucker.feature.voice.model.VoiceGuidance
import trucker.feature.voice.model.Voices

/**
 * Speaks guidance through the text-to-speech engine.
 */
interface VoiceAssistant {

    /** The guidance level in force. */
    val voiceGuidance: MutableStateFlow<VoiceGuidance>

    /** True when no voice could be chosen and the engine lacks the language's data. */
    val voiceDataMissing: MutableStateFlow<Boolean>

    val textToSpeech: TextToSpeech

    /** The audio focus held while speaking; null when none is held. */
    val audioFocus: MutableStateFlow<AudioFocus?>

    /** Starts the engine; returns once it reported its status. */
    suspend fun initialize()

    fun isReady(): Boolean

    /** Selects the voice and language for [voices]; does nothing until the engine is ready. */
    fun activate(voices: Voices)

    /** The engine voice that speaks [voices], when one is installed. */
    fun findVoice(voices: Voices): Voice?

    /** Speaks a message of the given kind, unless the guidance level or a call suppresses it. */
    fun speak(message: String, guidanceLevel: NotificationType): Boolean

    fun speak(message: String, isSample: Boolean)

    fun updateGuidanceLevel(guidance: VoiceGuidance)

    fun releaseAudio(focus: AudioFocus)
}
