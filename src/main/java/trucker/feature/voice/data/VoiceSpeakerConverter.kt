package trucker.feature.voice.data

import trucker.feature.voice.model.Pitch
import trucker.feature.voice.model.SpeechRate
import trucker.feature.voice.model.VoiceGuidance.Disabled
import trucker.feature.voice.model.VoiceGuidance.Enabled.All
import trucker.feature.voice.model.VoiceGuidance.Enabled.Warning
import trucker.feature.voice.model.Voices
import trucker.library.architecture.data.Converter

/**
 * Converts [Voices], voice guidance, [Pitch] and [SpeechRate] settings to and from their stored [String] form.
 */
class VoiceSpeakerConverter(private val classId: Int) : Converter<Any, String> {

    override fun toDomain(external: String): Any = when (classId) {
        // A stored constant that matches no entry yields Voices.EnMale.
        SPEAKER_ID -> external.let { speaker ->
            Voices.entries
                .firstOrNull { it.speakerConstant == speaker }
                ?: Voices.EnMale
        }

        // "Off" reads as Disabled(All) but is never written by toExternal. Any unknown string
        // gives All, and Disabled(All) round-trips as "Disable-All".
        GUIDANCE_ID -> when (external) {
            "All" -> All
            "Warning" -> Warning
            "Disable-All" -> Disabled(All)
            "Disable-Warning" -> Disabled(Warning)
            "Off" -> Disabled(All)
            else -> All
        }

        // MEDIUM has no explicit branch, so both "MEDIUM" and unknown strings become Pitch.MEDIUM.
        PITCH_ID -> when (external) {
            "LOW" -> Pitch.LOW
            "HIGH" -> Pitch.HIGH
            "WARM" -> Pitch.WARM
            "BRIGHT" -> Pitch.BRIGHT
            else -> Pitch.MEDIUM
        }

        else -> when (external) {
            "LOW" -> SpeechRate.LOW
            "HIGH" -> SpeechRate.HIGH
            else -> SpeechRate.NORMAL
        }
    }

    /**
     * Casts to the type for the id, so a value of another type throws ClassCastException.
     */
    override fun toExternal(domain: Any): String = when (classId) {
        SPEAKER_ID -> (domain as Voices).speakerConstant

        GUIDANCE_ID -> when (domain) {
            All -> "All"
            Warning -> "Warning"
            is Disabled -> with(domain.previous) {
                // Only All or Warning can be wrapped in Disabled here; any other previous value
                // throws.
                if (this == All) {
                    "Disable-All"
                } else if (this == Warning) {
                    "Disable-Warning"
                } else {
                    throw NoWhenBranchMatchedException()
                }
            }

            else -> throw NoWhenBranchMatchedException()
        }

        PITCH_ID -> when (domain as Pitch) {
            Pitch.LOW -> "LOW"
            Pitch.MEDIUM -> "MEDIUM"
            Pitch.HIGH -> "HIGH"
            Pitch.WARM -> "WARM"
            Pitch.BRIGHT -> "BRIGHT"
        }

        else -> when (domain as SpeechRate) {
            SpeechRate.LOW -> "LOW"
            SpeechRate.NORMAL -> "NORMAL"
            SpeechRate.HIGH -> "HIGH"
        }
    }

    companion object {
        /**
         * Converts to/from Speaker Settings
         */
        @JvmField
        val SPEAKER = VoiceSpeakerConverter(SPEAKER_ID)

        /**
         * Converts to/from Voice Guidance settings
         */
        @JvmField
        val GUIDANCE = VoiceSpeakerConverter(GUIDANCE_ID)

        /**
         * Converts to/from speaking pitch
         */
        @JvmField
        val PITCH = VoiceSpeakerConverter(PITCH_ID)

        /**
         * Converts to/from speaking rate
         */
        @JvmField
        val RATE = VoiceSpeakerConverter(RATE_ID)

        /**
         * The same id picks the branch in both directions, and any id other than 0 to 2 is handled
         * as speech rate.
         */
        private const val SPEAKER_ID = 0
        private const val GUIDANCE_ID = 1
        private const val PITCH_ID = 2
        private const val RATE_ID = 3
    }
}
