package trucker.feature.voice.model

/**
 * The voices the app offers: [languageCode] picks the locale, [voiceNames] are the engine voices
 * that can speak it, best first, and [speakerConstant] is how the choice is stored.
 */
enum class Voices(
    @JvmField val speakerConstant: String,
    @JvmField val languageCode: String,
    @JvmField val voiceNames: List<String>,
) {
    EnMale("EN_MALE", "en", listOf("en-us-x-iom-local", "en-us-x-iom-network", "en-us-x-iol-local")),
    EnFemale("EN_FEMALE", "en", listOf("en-us-x-sfg-local", "en-us-x-sfg-network", "en-us-x-tpf-local")),
    EsMale("ES_MALE", "es", listOf("es-es-x-eed-local", "es-es-x-eed-network", "es-us-x-esd-local")),
    EsFemale("ES_FEMALE", "es", listOf("es-es-x-eea-local", "es-es-x-eea-network", "es-us-x-esc-local")),
}
