package trucker.common.route.definition.domain

import trucker.common.android.domain.ScreenUseCase
import trucker.feature.guidance.resume.data.ResumeGuidanceRepositoryImpl
import trucker.feature.guidance.resume.domain.ResumeGuidanceUseCase
import trucker.feature.voice.domain.VoiceGuidanceUseCase
import trucker.feature.voice.domain.VoiceSpeakerUseCase
import trucker.feature.voice.domain.VolumeControlUseCase

class ResumeGuidance(
    private val applyVoiceSettings: VoiceGuidanceUseCase.ApplySettings,
    private val applyVoiceSpeakerSettings: VoiceSpeakerUseCase.ApplySettings,
    private val lockScreenOn: ScreenUseCase.LockScreenOn,
    private val enableNotification: VoiceGuidanceUseCase.EnableNotification,
    private val storeResumeGuidance: ResumeGuidanceUseCase.Store,
    private val enableVolumeControl: VolumeControlUseCase.Enable
) {

    /**
     * The resume flag is stored true only after every voice, volume and screen step has run; if
     * one throws, the flag stays unset.
     */
    suspend operator fun invoke() {
        applyVoiceSettings()
        applyVoiceSpeakerSettings()
        enableNotification()
        enableVolumeControl()
        lockScreenOn()
        (storeResumeGuidance.repository as ResumeGuidanceRepositoryImpl).store(true)
    }
}
