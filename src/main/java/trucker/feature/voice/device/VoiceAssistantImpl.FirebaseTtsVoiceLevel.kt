/*
 * Wraps a single level string under tts, empty by default.
 */
package trucker.feature.voice.device

    internal data class FirebaseTtsVoiceLevel(
        val tts: Payload,
    ) {
        data class Payload(
            val level: String = "",
        )
    }
