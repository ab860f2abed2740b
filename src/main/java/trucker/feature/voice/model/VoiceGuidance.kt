package trucker.feature.voice.model

/**
 * How much the voice says: everything, only warnings, or nothing while remembering which of the
 * two was on.
 */
sealed interface VoiceGuidance {

    sealed interface Enabled : VoiceGuidance {

        data object All : Enabled

        data object Warning : Enabled
    }

    /** Guidance is off; [previous] is what it goes back to when switched on again. */
    data class Disabled(@JvmField val previous: Enabled) : VoiceGuidance
}
