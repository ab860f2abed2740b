/*
 * Describes a failed utterance as nested data, with the error code and utterance ID under
 * tts.speakError.
 */
package trucker.feature.voice.device

import androidx.annotation.Keep

/**
 * Diagnostic event: speaking an utterance failed.
 */
@Keep
data class FirebaseTtsSpeakError(
    val tts: Tts,
) {
    @Keep
    data class Tts(
        val speakError: Payload = Payload(),
    )

    /**
     * Both fields are nullable and default to null, so either may be left unset.
     */
    @Keep
    data class Payload(
        val errorCode: Int? = null,
        val utteranceId: String? = null,
    )
}
