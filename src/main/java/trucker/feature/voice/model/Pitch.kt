/*
 * Five pitch levels with their rates. fromValue picks LOW below 7 and HIGH above 13, and MEDIUM
 * only at exactly 10.
 */
package trucker.feature.voice.model

enum class Pitch(@JvmField val rate: Float) {
    LOW(6.0f),
    WARM(8.0f),
    MEDIUM(10.0f),
    BRIGHT(12.0f),
    HIGH(14.0f);

    companion object {
        @JvmStatic
        fun fromValue(f: Float): Pitch =
            if (f < 7.0f) LOW else if (f > 13.0f) HIGH else if (f < 10.0f) WARM else if (f > 10.0f) BRIGHT else MEDIUM
    }
}
