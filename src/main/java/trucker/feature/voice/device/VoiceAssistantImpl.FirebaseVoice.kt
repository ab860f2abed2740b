/*
 * Describes one voice: its name, locale, availability, network need, an integer
 * language-availability code and a raw string.
 */
package trucker.feature.voice.device

    internal data class FirebaseVoice(
        val name: String? = null,
        val available: Boolean = false,
        val locale: String? = null,
        val requiresNetwork: Boolean = false,
        val isLangAvailable: Int = 0,
        val raw: String = "",
    )
