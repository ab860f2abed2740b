/*
 * Builds one object per call, chosen by the classId the instance was created with. The types cover
 * the remaining voice guidance and voice data prompt use cases, the speech rate, pitch, volume and
 * play-sample-while-navigating use cases, three repositories backed by SettingsStorage, and the
 * volume controller. invoke switches on classId, resolves each constructor argument from the Scope
 * by class and returns the result as Any for the caller to cast. Ids 0 to 28 each name one type,
 * and any other Int reaches the else branch, which builds VolumeControllerImpl. Some use cases
 * depend on types built at other ids: ApplySettings and Toggle, for example, need the Enable and
 * Disable use cases from ids 25 and 24.
 */
package trucker.feature.voice.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.config.domain.ConfigUseCase
import trucker.common.storage.data.SettingsStorage
import trucker.common.unit.domain.UnitSystemUseCase
import trucker.feature.voice.data.AppVolumeRepositoryImpl
import trucker.feature.voice.data.PlaySampleWhileNavigatingRepositoryImpl
import trucker.feature.voice.data.UseSystemVolumeLevelRepositoryImpl
import trucker.feature.voice.device.VolumeControllerImpl
import trucker.feature.voice.domain.AppVolumeRepository
import trucker.feature.voice.domain.NotificationRepository
import trucker.feature.voice.domain.PlaySampleWhileNavigatingRepository
import trucker.feature.voice.domain.PlaySampleWhileNavigatingUseCase
import trucker.feature.voice.domain.UseSystemVolumeLevelRepository
import trucker.feature.voice.domain.UseSystemVolumeLevelUseCase
import trucker.feature.voice.domain.VoiceAssistant
import trucker.feature.voice.domain.VoiceDataPromptDismissRepository
import trucker.feature.voice.domain.VoiceDataPromptSessionRepository
import trucker.feature.voice.domain.VoiceDataPromptUseCase
import trucker.feature.voice.domain.VoiceGuidanceRepository
import trucker.feature.voice.domain.VoiceGuidanceUseCase
import trucker.feature.voice.domain.VoicePitchRepository
import trucker.feature.voice.domain.VoicePitchUseCase
import trucker.feature.voice.domain.VoiceSpeakerUseCase
import trucker.feature.voice.domain.VoiceSpeechRateRepository
import trucker.feature.voice.domain.VoiceSpeechRateUseCase
import trucker.feature.voice.domain.VolumeControlUseCase
import trucker.feature.voice.domain.VolumeController
import trucker.feature.voice.domain.VolumeUseCase
import trucker.library.activity.device.ActivityEventsSource
import trucker.library.activity.device.ActivityQueue
import trucker.feature.route.cheapest.fuel.di.resolve

/**
 * Each instance produces only the type tied to its classId. The same id means a different type
 * here than in VoiceFactoryOfDefault1, so ids cannot be swapped between the two classes.
 */
class VoiceFactoryOfDefault2(private val classId: Int) : Function2<Scope, ParametersHolder, Any> {
  public override fun invoke(`$this$single`: Scope, it: ParametersHolder): Any = when (classId) {
    // ActivateVoice needs UnitSystemUseCase.Load as well as VoiceAssistant. No branch of this
    // factory builds UnitSystemUseCase.Load, so it has to come from the Scope.
    0 -> VoiceGuidanceUseCase.ActivateVoice(`$this$single`.resolve(VoiceAssistant::class),
        `$this$single`.resolve(UnitSystemUseCase.Load::class))
    // MarkPrompted uses the session repository and Dismiss uses the dismiss repository, so the two
    // go through different repository types.
    1 -> VoiceDataPromptUseCase.MarkPrompted(`$this$single`.resolve(VoiceDataPromptSessionRepository::class))
    2 -> VoiceDataPromptUseCase.Dismiss(`$this$single`.resolve(VoiceDataPromptDismissRepository::class))
    // Install works through VoiceSpeakerUseCase.InstallVoices instead of taking VoiceController
    // directly.
    3 -> VoiceDataPromptUseCase.Install(`$this$single`.resolve(VoiceSpeakerUseCase.InstallVoices::class))
    4 -> VoiceDataPromptUseCase.CheckVoiceDataMissing(`$this$single`.resolve(VoiceAssistant::class))
    // Ids 5 to 12 follow one pattern. For each of speech rate, pitch, app volume and system volume
    // level, an Observe and a Store use case share one repository type.
    5 -> VoiceSpeechRateUseCase.Observe(`$this$single`.resolve(VoiceSpeechRateRepository::class))
    6 -> VoiceSpeechRateUseCase.Store(`$this$single`.resolve(VoiceSpeechRateRepository::class))
    7 -> VoicePitchUseCase.Observe(`$this$single`.resolve(VoicePitchRepository::class))
    8 -> VoicePitchUseCase.Store(`$this$single`.resolve(VoicePitchRepository::class))
    9 -> VolumeUseCase.Store(`$this$single`.resolve(AppVolumeRepository::class))
    10 -> VolumeUseCase.Observe(`$this$single`.resolve(AppVolumeRepository::class))
    11 -> UseSystemVolumeLevelUseCase.Observe(`$this$single`.resolve(UseSystemVolumeLevelRepository::class))
    12 -> UseSystemVolumeLevelUseCase.Store(`$this$single`.resolve(UseSystemVolumeLevelRepository::class))
    // Observe takes LoadDefault (id 17) besides the repository. LoadDefault and CheckAvailable (id
    // 15) each take a ConfigUseCase.BooleanParam.
    13 -> PlaySampleWhileNavigatingUseCase.Observe(`$this$single`.resolve(PlaySampleWhileNavigatingRepository::class),
        `$this$single`.resolve(PlaySampleWhileNavigatingUseCase.LoadDefault::class))
    14 -> PlaySampleWhileNavigatingUseCase.Store(`$this$single`.resolve(PlaySampleWhileNavigatingRepository::class))
    15 -> PlaySampleWhileNavigatingUseCase.CheckAvailable(`$this$single`.resolve(ConfigUseCase.BooleanParam::class))
    // EnableNotification and DisableNotification (ids 16 and 20) both work through
    // NotificationRepository.
    16 -> VoiceGuidanceUseCase.EnableNotification(`$this$single`.resolve(NotificationRepository::class))
    17 -> PlaySampleWhileNavigatingUseCase.LoadDefault(`$this$single`.resolve(ConfigUseCase.BooleanParam::class))
    // Enable and Disable (ids 18 and 19) each resolve VolumeController from the Scope on their
    // own.
    18 -> VolumeControlUseCase.Enable(`$this$single`.resolve(VolumeController::class))
    19 -> VolumeControlUseCase.Disable(`$this$single`.resolve(VolumeController::class))
    20 -> VoiceGuidanceUseCase.DisableNotification(`$this$single`.resolve(NotificationRepository::class))
    21 -> VoiceGuidanceUseCase.Initialize(`$this$single`.resolve(VoiceAssistant::class))
    // ApplySettings resolves Load, Enable, Disable and VoiceSpeakerUseCase.Stop. Toggle below
    // takes the same first three, without Stop.
    22 -> VoiceGuidanceUseCase.ApplySettings(`$this$single`.resolve(VoiceGuidanceUseCase.Load::class),
        `$this$single`.resolve(VoiceGuidanceUseCase.Enable::class),
        `$this$single`.resolve(VoiceGuidanceUseCase.Disable::class),
        `$this$single`.resolve(VoiceSpeakerUseCase.Stop::class))
    23 -> VoiceGuidanceUseCase.Toggle(`$this$single`.resolve(VoiceGuidanceUseCase.Load::class),
        `$this$single`.resolve(VoiceGuidanceUseCase.Enable::class),
        `$this$single`.resolve(VoiceGuidanceUseCase.Disable::class))
    // Disable and Enable take the same pair of dependencies, VoiceGuidanceRepository and
    // UpdateAudioSettings, and differ only in the type they build.
    24 -> VoiceGuidanceUseCase.Disable(`$this$single`.resolve(VoiceGuidanceRepository::class),
        `$this$single`.resolve(VoiceGuidanceUseCase.UpdateAudioSettings::class))
    25 -> VoiceGuidanceUseCase.Enable(`$this$single`.resolve(VoiceGuidanceRepository::class),
        `$this$single`.resolve(VoiceGuidanceUseCase.UpdateAudioSettings::class))
    // Ids 26 to 28 build repository implementations directly on SettingsStorage.
    26 -> AppVolumeRepositoryImpl(`$this$single`.resolve(SettingsStorage::class))
    27 -> UseSystemVolumeLevelRepositoryImpl(`$this$single`.resolve(SettingsStorage::class))
    28 -> PlaySampleWhileNavigatingRepositoryImpl(`$this$single`.resolve(SettingsStorage::class))
    else -> VolumeControllerImpl(`$this$single`.resolve(ActivityEventsSource::class),
        `$this$single`.resolve(ActivityQueue::class))
  }
}
