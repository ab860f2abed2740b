/*
 * Describes a text-to-speech setup payload of engine, languages and voices, each defaulting to an
 * empty list or null.
 */
package trucker.feature.voice.device

private data class FirebaseTtsInit(
    val tts: Payload
) {
    data class Payload(
        val availableLanguages: List<String> = emptyList(),
        val engine: String? = null,
        val language: String? = null,
        val languageDefault: String? = null,
        val voice: VoiceAssistantImpl.FirebaseVoice? = null,
        val voiceDefault: VoiceAssistantImpl.FirebaseVoice? = null
    )
}
