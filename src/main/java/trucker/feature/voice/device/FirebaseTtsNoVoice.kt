package trucker.feature.voice.device

import androidx.annotation.Keep

/**
 * Diagnostic event: the TTS engine has no voice for the requested locale.
 */
@Keep
data class FirebaseTtsNoVoice(
    val tts: Tts,
) {
    /**
     * Wraps the payload so it sits under tts.noVoice.
     */
    @Keep
    data class Tts(
        val noVoice: Payload = Payload(),
    )

    /**
     * Defaults give Kotlin a no-argument constructor.
     */
    @Keep
    data class Payload(
        val voiceRequested: String = "",
        val kind: String = "",
        val status: Int = 0,
        val engine: String? = null,
        val language: String? = null,
    )
}
