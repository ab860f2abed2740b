package trucker.feature.voice.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.config.domain.ConfigUseCase
import trucker.common.google.services.domain.GoogleServicesAvailabilityUseCase
import trucker.common.maps.domain.MapInitUseCase
import trucker.common.maps.presentation.HazMatFormat
import trucker.common.permission.domain.PermissionUseCase
import trucker.common.storage.data.SettingsStorage
import trucker.feature.truckspec.domain.HazMatUseCase
import trucker.feature.truckspec.domain.TruckEditPresetUseCase
import trucker.feature.truckspec.domain.TruckSpecUseCase
import trucker.feature.truckspec.presentation.HazMatViewModel
import trucker.feature.truckspec.presentation.TruckNumberOfTrailerViewModel
import trucker.feature.tutorial.data.TutorialShownRepositoryImpl
import trucker.feature.tutorial.domain.TutorialLogUseCase
import trucker.feature.tutorial.domain.TutorialShownRepository
import trucker.feature.tutorial.domain.TutorialShownUseCase
import trucker.feature.tutorial.presentation.TutorialViewModel
import trucker.feature.use.location.data.UseLocationRepositoryImpl
import trucker.feature.use.location.domain.UseLocationNavigation
import trucker.feature.use.location.domain.UseLocationRepository
import trucker.feature.use.location.domain.UseLocationUseCase
import trucker.feature.use.location.presentation.UseLocationViewModel
import trucker.feature.voice.device.UnitSystemTransformer
import trucker.feature.voice.domain.VoiceAssistant
import trucker.feature.voice.domain.VoiceController
import trucker.feature.voice.domain.VoiceDataPromptDismissRepository
import trucker.feature.voice.domain.VoiceDataPromptSessionRepository
import trucker.feature.voice.domain.VoiceDataPromptUseCase
import trucker.feature.voice.domain.VoiceGuidanceRepository
import trucker.feature.voice.domain.VoiceGuidanceUseCase
import trucker.feature.voice.domain.VoicePitchUseCase
import trucker.feature.voice.domain.VoiceSpeakerRepository
import trucker.feature.voice.domain.VoiceSpeakerUseCase
import trucker.feature.voice.domain.VoiceSpeechRateUseCase

/**
 * classId selects exactly one constructor to run. Ids 0 to 28 are listed explicitly, and any other
 * id falls to else, which builds VoiceDataPromptUseCase.Observe. The parameters holder `it` is
 * never read, so parameters passed at injection time have no effect here.
 */
class VoiceFactoryOfDefault1(private val classId: Int) : Function2<Scope, ParametersHolder, Any> {
  public override fun invoke(`$this$single`: Scope, it: ParametersHolder): Any = when (classId) {
    // Ids are positions in this table, not grouped by feature. Truck spec, tutorial and
    // use-location classes sit beside the voice ones, so renumbering one case moves a different
    // class.
    0 -> UnitSystemTransformer()
    1 -> TruckNumberOfTrailerViewModel(`$this$single`.get(TruckEditPresetUseCase.Observe::class),
        `$this$single`.get(TruckEditPresetUseCase.Store::class),
        `$this$single`.get(TruckEditPresetUseCase.Load::class),
        `$this$single`.get(TruckSpecUseCase.GoBack::class))
    2 -> HazMatViewModel(`$this$single`.get(HazMatUseCase.Load::class),
        `$this$single`.get(HazMatUseCase.Store::class),
        `$this$single`.get(TruckSpecUseCase.GoBack::class),
        `$this$single`.get(AnalyticUseCase.LogEvent::class),
        `$this$single`.get(HazMatFormat::class))
    3 -> TutorialShownUseCase.Observe(`$this$single`.get(TutorialShownRepository::class))
    4 -> TutorialShownUseCase.Store(`$this$single`.get(TutorialShownRepository::class),
        `$this$single`.get(AnalyticUseCase.LogEvent::class))
    5 -> TutorialShownUseCase.Load(`$this$single`.get(TutorialShownRepository::class))
    6 -> TutorialLogUseCase.LogStep(`$this$single`.get(AnalyticUseCase.LogEvent::class))
    7 -> TutorialShownRepositoryImpl(`$this$single`.get(SettingsStorage::class))
    8 -> TutorialViewModel(`$this$single`.get(TutorialShownUseCase.Store::class),
        `$this$single`.get(TutorialLogUseCase.LogStep::class),
        `$this$single`.get(GoogleServicesAvailabilityUseCase.Check::class))
    9 -> UseLocationUseCase.Open(`$this$single`.get(PermissionUseCase.Check::class),
        `$this$single`.get(UseLocationNavigation::class),
        `$this$single`.get(UseLocationRepository::class))
    10 -> UseLocationUseCase.ObservePermissionNotGranted(`$this$single`.get(PermissionUseCase.ObserveUpdates::class),
        `$this$single`.get(PermissionUseCase.Check::class))
    11 -> UseLocationUseCase.Allow(`$this$single`.get(PermissionUseCase.Request::class),
        `$this$single`.get(UseLocationNavigation::class),
        `$this$single`.get(UseLocationRepository::class))
    12 -> UseLocationUseCase.Deny(`$this$single`.get(UseLocationNavigation::class),
        `$this$single`.get(UseLocationRepository::class))
    // Every instance built here starts with continuation set to UseLocationRepositoryImpl.DEFAULT.
    // A value set on one instance is not seen through another.
    13 -> UseLocationRepositoryImpl().apply { continuation = UseLocationRepositoryImpl.DEFAULT }
    14 -> UseLocationViewModel(`$this$single`.get(UseLocationUseCase.Allow::class),
        `$this$single`.get(UseLocationUseCase.Deny::class),
        `$this$single`.get(UseLocationUseCase.ObservePermissionNotGranted::class))
    15 -> VoiceGuidanceUseCase.Load(`$this$single`.get(VoiceGuidanceRepository::class))
    16 -> VoiceGuidanceUseCase.Observe(`$this$single`.get(VoiceGuidanceRepository::class))
    // This case and UpdateAudioSettings (case 19) depend only on VoiceAssistant, which is bound as
    // a single, so both drive the same assistant.
    17 -> VoiceGuidanceUseCase.UpdateUnitSystem(`$this$single`.get(VoiceAssistant::class))
    // UpdateVoice needs MapInitUseCase.Observe from the maps module. That definition has to be
    // loaded in the same Koin application for this case to resolve.
    18 -> VoiceGuidanceUseCase.UpdateVoice(`$this$single`.get(MapInitUseCase.Observe::class),
        `$this$single`.get(VoiceAssistant::class),
        `$this$single`.get(VoiceSpeechRateUseCase.Observe::class),
        `$this$single`.get(VoicePitchUseCase.Observe::class))
    19 -> VoiceGuidanceUseCase.UpdateAudioSettings(`$this$single`.get(VoiceAssistant::class))
    20 -> VoiceSpeakerUseCase.Observe(`$this$single`.get(VoiceSpeakerRepository::class))
    21 -> VoiceSpeakerUseCase.Load(`$this$single`.get(VoiceSpeakerRepository::class))
    22 -> VoiceSpeakerUseCase.AvailableVoices(`$this$single`.get(VoiceAssistant::class))
    // ActivateVoice is built by VoiceFactoryOfDefault2 (case 0). The two tables reach each other
    // only through resolution on the shared Scope.
    23 -> VoiceSpeakerUseCase.Enable(`$this$single`.get(VoiceSpeakerRepository::class),
        `$this$single`.get(VoiceGuidanceUseCase.ActivateVoice::class))
    // ApplySettings resolves Load (case 21) and Enable (case 23) from this same table. Resolving
    // it therefore also builds Enable's repository and ActivateVoice.
    24 -> VoiceSpeakerUseCase.ApplySettings(`$this$single`.get(VoiceSpeakerUseCase.Load::class),
        `$this$single`.get(VoiceSpeakerUseCase.Enable::class))
    25 -> VoiceSpeakerUseCase.Stop(`$this$single`.get(VoiceAssistant::class))
    26 -> VoiceSpeakerUseCase.PlaySample(`$this$single`.get(VoiceAssistant::class))
    // CheckInstallAvailable also reads ConfigUseCase.BooleanParam, so it depends on the config
    // module as well as the voice controller.
    27 -> VoiceSpeakerUseCase.CheckInstallAvailable(`$this$single`.get(VoiceController::class),
        `$this$single`.get(ConfigUseCase.BooleanParam::class))
    28 -> VoiceSpeakerUseCase.InstallVoices(`$this$single`.get(VoiceController::class))
    else -> VoiceDataPromptUseCase.Observe(`$this$single`.get(VoiceAssistant::class),
        `$this$single`.get(VoiceSpeakerUseCase.CheckInstallAvailable::class),
        `$this$single`.get(VoiceDataPromptSessionRepository::class),
        `$this$single`.get(VoiceDataPromptDismissRepository::class))
  }
}
