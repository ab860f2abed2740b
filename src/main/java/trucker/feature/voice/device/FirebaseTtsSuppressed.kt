package trucker.feature.voice.device

import androidx.annotation.Keep

/**
 * Diagnostic event: a TTS speak attempt was suppressed.
 */
@Keep
data class FirebaseTtsSuppressed(
    val tts: Tts,
) {
    /**
     * Places the payload under tts.suppressed, matching the other TTS events.
     */
    @Keep
    data class Tts(
        val suppressed: Payload = Payload(),
    )

    @Keep
    data class Payload(
        val reason: String = "",
        val type: String = "",
    )
}
