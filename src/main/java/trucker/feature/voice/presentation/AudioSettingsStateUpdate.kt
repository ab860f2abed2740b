/*
 * Builds the audio settings screen state as a function object. The constructor captures the chosen
 * voice guidance, speed warning, voice selections, speech parameters and availability flags, and
 * invoke turns them into a complete State. Guidance and speed-warning cases are spread into one
 * boolean per option, suited to radio-style controls.
 */
package trucker.feature.voice.presentation

import trucker.feature.speed.model.SpeedWarning
import trucker.feature.voice.model.Pitch
import trucker.feature.voice.model.SpeechRate
import trucker.feature.voice.model.VoiceGuidance
import trucker.library.text.model.Text

/**
 * Voice flags and Text resources pass through unchanged, while invoke inverts the availability
 * flags into hide flags.
 */
internal class AudioSettingsStateUpdate(
    private val voiceGuidance: VoiceGuidance,
    private val speedWarning: SpeedWarning,
    private val model: AudioSettingsViewModel,
    private val voiceEnMale: Boolean,
    private val voiceEnFemale: Boolean,
    private val voiceEsMale: Boolean,
    private val voiceEsFemale: Boolean,
    private val voiceEngMaleText: Text.Resource,
    private val voiceEspMaleText: Text.Resource,
    private val engAvailable: Boolean,
    private val espAvailable: Boolean,
    private val speechRate: SpeechRate,
    private val pitch: Pitch,
    private val volume: Int,
    private val useSystemVolumeLevel: Boolean,
    private val playSampleWhileNavigating: Boolean,
    private val playSampleWhileNavigatingAvailable: Boolean,
    private val installVoicesAvailable: Boolean,
    private val weighStationChime: Boolean
) : (AudioSettingsViewModel.State) -> AudioSettingsViewModel.State {
    /**
     * The incoming state is never read; the result comes only from the captured fields, so each
     * update fully replaces the previous state and the same constructor values always give the
     * same State.
     */
    override fun invoke(state: AudioSettingsViewModel.State) =
        with(voiceGuidance) {
            // Disabled is matched by type, while Warning and All are matched by equality, so an
            // Enabled value that is neither leaves all three guidance flags false.
            val isDisabled =
                this is VoiceGuidance.Disabled
            val isEnabledWarning =
                this == VoiceGuidance.Enabled.Warning
            val isEnabledAll =
                this == VoiceGuidance.Enabled.All
            // Inside this nested scope, this refers to speedWarning, which is why voiceEnabled
            // below names voiceGuidance explicitly.
            with(speedWarning) {
                val isDisabledWarning = this is SpeedWarning.Disabled
                val isEnabledAtSpeed = this is SpeedWarning.Enabled.At
                // For example, SpeedWarning.Enabled.Over sets speedLimitOver true and leaves
                // speedLimitOff and speedLimitAt false.
                val isEnabledOverSpeed = this is SpeedWarning.Enabled.Over
                // Paired fields are negations kept in step: the chime flags are always opposite,
                // and the sample switch is disabled whenever samples are unavailable. The
                // over-speed label always shows the default threshold, whatever warning is chosen.
                // The volume control is always enabled, and volume 7 becomes 7.0f.
                AudioSettingsViewModel.State(
                    guidanceOff = isDisabled,
                    guidanceWarning = isEnabledWarning,
                    guidanceAll = isEnabledAll,
                    speedLimitOff = isDisabledWarning,
                    speedLimitAt = isEnabledAtSpeed,
                    speedLimitOver = isEnabledOverSpeed,
                    speedLimitOverValue =
                    model.speedFormat.format(SpeedWarning.Companion.DEFAULT_OVER_THRESHOLD).all,
                    voiceEnMale = voiceEnMale,
                    voiceEnFemale = voiceEnFemale,
                    voiceEsMale = voiceEsMale,
                    voiceEsFemale = voiceEsFemale,
                    voiceEngMaleText = voiceEngMaleText,
                    voiceEspMaleText = voiceEspMaleText,
                    voiceEngAvailable = engAvailable,
                    voiceEspAvailable = espAvailable,
                    voiceEnabled = voiceGuidance is VoiceGuidance.Enabled,
                    speechRate = speechRate.rate,
                    pitch = pitch.rate,
                    volume = volume.toFloat(),
                    volumeEnabled = true,
                    useSystemVolumeLevel = useSystemVolumeLevel,
                    playSampleWhileNavigating = playSampleWhileNavigating,
                    hidePlaySampleWhileNavigating = !playSampleWhileNavigatingAvailable,
                    hideInstallTtsVoices = !installVoicesAvailable,
                    weighStationChimeOn = weighStationChime,
                    weighStationChimeOff = !weighStationChime
                )
            }
        }
}
