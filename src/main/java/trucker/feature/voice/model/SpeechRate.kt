/*
 * Three speech speeds, each carrying its float rate of 5, 10 or 15.
 */
package trucker.feature.voice.model

enum class SpeechRate(@JvmField val rate: Float) {
    LOW(5.0f),
    NORMAL(10.0f),
    HIGH(15.0f);

    companion object
}
