package trucker.feature.voice.device

import androidx.annotation.Keep

/**
 * Diagnostic event: the system text-to-speech engine is not ready.
 */
@Keep
data class FirebaseTtsNotReady(
    val tts: Tts,
) {
    @Keep
    data class Tts(
        val notReady: Payload = Payload(),
    )

    @Keep
    data class Payload(
        val availableLanguages: List<String> = emptyList(),
        val engine: String? = null,
        val status: Int? = null,
    )
}
