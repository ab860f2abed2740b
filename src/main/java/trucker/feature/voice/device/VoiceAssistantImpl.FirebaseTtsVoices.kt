/*
 * Wraps a list of voice records under tts, empty by default.
 */
package trucker.feature.voice.device

    internal data class FirebaseTtsVoices(
        val tts: Payload,
    ) {
        data class Payload(
            val voices: List<FirebaseVoice> = emptyList(),
        )
    }
