/*
 * Nests one voice-fallback record under tts: the requested voice, what was resolved, engine,
 * language and an integer status.
 */
package trucker.feature.voice.device

    internal data class FirebaseTtsVoiceFallback(
        val tts: Tts,
    ) {
        data class Tts(
            val voiceFallback: Payload = Payload(),
        )

        /**
         * Every field has a default, so Tts() builds an empty record.
         */
        data class Payload(
            val voiceRequested: String = "",
            val voiceResolved: String? = null,
            val localeResolved: String? = null,
            val status: Int = 0,
            val engine: String? = null,
            val language: String? = null,
        )
    }
