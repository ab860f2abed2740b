/*
 * Builds one object per call, chosen by the numeric classId the instance was created with. The
 * types cover truck-spec view models, tutorial and use-location use cases, and the voice guidance
 * and voice speaker use cases. invoke matches classId in a when, constructs the chosen type and
 * gets each constructor argument from the given Scope through resolve, by class. The result is
 * typed Any, so whoever uses an instance must cast it to the type its id maps to. Ids 0 to 28 each
 * map to one type, and every other Int, negatives included, reaches the
 * VoiceDataPromptUseCase.Observe branch.
 */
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
import trucker.feature.route.cheapest.fuel.di.resolve

/**
 * classId is fixed for the life of the instance, so each type to be produced needs its own
 * VoiceFactoryOfDefault1 created with that type's id. Renumbering the branches changes what every
 * existing id builds.
 */
class VoiceFactoryOfDefault1(private val classId: Int) : Function2<Scope, ParametersHolder, Any> {
  /**
   * Kotlin evaluates arguments left to right in the order written, so a resolve that throws for
   * one dependency stops construction before later dependencies are looked up.
   */
  public override fun invoke(`$this$single`: Scope, it: ParametersHolder): Any = when (classId) {
    // UnitSystemTransformer takes no dependencies, so id 0 never touches the Scope.
    0 -> UnitSystemTransformer()
    // The view model gets three TruckEditPresetUseCase members, Observe, Store and Load, plus
    // TruckSpecUseCase.GoBack. They are passed by position, so their order has to follow the
    // constructor's parameter order.
    1 -> TruckNumberOfTrailerViewModel(`$this$single`.resolve(TruckEditPresetUseCase.Observe::class),
        `$this$single`.resolve(TruckEditPresetUseCase.Store::class),
        `$this$single`.resolve(TruckEditPresetUseCase.Load::class),
        `$this$single`.resolve(TruckSpecUseCase.GoBack::class))
    2 -> HazMatViewModel(`$this$single`.resolve(HazMatUseCase.Load::class),
        `$this$single`.resolve(HazMatUseCase.Store::class),
        `$this$single`.resolve(TruckSpecUseCase.GoBack::class),
        `$this$single`.resolve(AnalyticUseCase.LogEvent::class),
        `$this$single`.resolve(HazMatFormat::class))
    // Observe, Store and Load (ids 3 to 5) all depend on TutorialShownRepository, an interface
    // that TutorialShownRepositoryImpl at id 7 implements.
    3 -> TutorialShownUseCase.Observe(`$this$single`.resolve(TutorialShownRepository::class))
    // Store is the only tutorial-shown use case here that also needs AnalyticUseCase.LogEvent.
    4 -> TutorialShownUseCase.Store(`$this$single`.resolve(TutorialShownRepository::class),
        `$this$single`.resolve(AnalyticUseCase.LogEvent::class))
    5 -> TutorialShownUseCase.Load(`$this$single`.resolve(TutorialShownRepository::class))
    6 -> TutorialLogUseCase.LogStep(`$this$single`.resolve(AnalyticUseCase.LogEvent::class))
    // The repository is backed by SettingsStorage, which comes from the Scope and not from any
    // branch of this factory.
    7 -> TutorialShownRepositoryImpl(`$this$single`.resolve(SettingsStorage::class))
    // TutorialViewModel depends on the Store and LogStep use cases built at ids 4 and 6, plus
    // GoogleServicesAvailabilityUseCase.Check.
    8 -> TutorialViewModel(`$this$single`.resolve(TutorialShownUseCase.Store::class),
        `$this$single`.resolve(TutorialLogUseCase.LogStep::class),
        `$this$single`.resolve(GoogleServicesAvailabilityUseCase.Check::class))
    // Open, Allow and Deny (ids 9, 11 and 12) share UseLocationNavigation and
    // UseLocationRepository. Open also takes PermissionUseCase.Check, and Allow takes
    // PermissionUseCase.Request.
    9 -> UseLocationUseCase.Open(`$this$single`.resolve(PermissionUseCase.Check::class),
        `$this$single`.resolve(UseLocationNavigation::class),
        `$this$single`.resolve(UseLocationRepository::class))
    10 -> UseLocationUseCase.ObservePermissionNotGranted(`$this$single`.resolve(PermissionUseCase.ObserveUpdates::class),
        `$this$single`.resolve(PermissionUseCase.Check::class))
    11 -> UseLocationUseCase.Allow(`$this$single`.resolve(PermissionUseCase.Request::class),
        `$this$single`.resolve(UseLocationNavigation::class),
        `$this$single`.resolve(UseLocationRepository::class))
    12 -> UseLocationUseCase.Deny(`$this$single`.resolve(UseLocationNavigation::class),
        `$this$single`.resolve(UseLocationRepository::class))
    // The repository is created with no constructor arguments, and apply then sets its
    // continuation property to UseLocationRepositoryImpl.DEFAULT, so the returned instance already
    // carries that value.
    13 -> UseLocationRepositoryImpl().apply { continuation = UseLocationRepositoryImpl.DEFAULT }
    // The view model receives Allow, Deny and ObservePermissionNotGranted, the types built at ids
    // 11, 12 and 10.
    14 -> UseLocationViewModel(`$this$single`.resolve(UseLocationUseCase.Allow::class),
        `$this$single`.resolve(UseLocationUseCase.Deny::class),
        `$this$single`.resolve(UseLocationUseCase.ObservePermissionNotGranted::class))
    15 -> VoiceGuidanceUseCase.Load(`$this$single`.resolve(VoiceGuidanceRepository::class))
    16 -> VoiceGuidanceUseCase.Observe(`$this$single`.resolve(VoiceGuidanceRepository::class))
    // UpdateUnitSystem, UpdateAudioSettings, AvailableVoices, Stop and PlaySample (ids 17, 19, 22,
    // 25 and 26) each take only VoiceAssistant.
    17 -> VoiceGuidanceUseCase.UpdateUnitSystem(`$this$single`.resolve(VoiceAssistant::class))
    // UpdateVoice combines MapInitUseCase.Observe with VoiceAssistant and the speech-rate and
    // pitch Observe use cases, so building it throws if any one of those four cannot be resolved.
    18 -> VoiceGuidanceUseCase.UpdateVoice(`$this$single`.resolve(MapInitUseCase.Observe::class),
        `$this$single`.resolve(VoiceAssistant::class),
        `$this$single`.resolve(VoiceSpeechRateUseCase.Observe::class),
        `$this$single`.resolve(VoicePitchUseCase.Observe::class))
    19 -> VoiceGuidanceUseCase.UpdateAudioSettings(`$this$single`.resolve(VoiceAssistant::class))
    20 -> VoiceSpeakerUseCase.Observe(`$this$single`.resolve(VoiceSpeakerRepository::class))
    21 -> VoiceSpeakerUseCase.Load(`$this$single`.resolve(VoiceSpeakerRepository::class))
    22 -> VoiceSpeakerUseCase.AvailableVoices(`$this$single`.resolve(VoiceAssistant::class))
    // Enable needs VoiceGuidanceUseCase.ActivateVoice, which no branch of this factory builds, so
    // the Scope has to be able to supply it.
    23 -> VoiceSpeakerUseCase.Enable(`$this$single`.resolve(VoiceSpeakerRepository::class),
        `$this$single`.resolve(VoiceGuidanceUseCase.ActivateVoice::class))
    // ApplySettings is made from the Load and Enable use cases that ids 21 and 23 build, so
    // resolving it first requires both of those.
    24 -> VoiceSpeakerUseCase.ApplySettings(`$this$single`.resolve(VoiceSpeakerUseCase.Load::class),
        `$this$single`.resolve(VoiceSpeakerUseCase.Enable::class))
    25 -> VoiceSpeakerUseCase.Stop(`$this$single`.resolve(VoiceAssistant::class))
    26 -> VoiceSpeakerUseCase.PlaySample(`$this$single`.resolve(VoiceAssistant::class))
    // CheckInstallAvailable pairs VoiceController with ConfigUseCase.BooleanParam, and the else
    // branch below takes it as one of its own dependencies.
    27 -> VoiceSpeakerUseCase.CheckInstallAvailable(`$this$single`.resolve(VoiceController::class),
        `$this$single`.resolve(ConfigUseCase.BooleanParam::class))
    // InstallVoices takes only VoiceController, the same dependency type that
    // CheckInstallAvailable uses at id 27.
    28 -> VoiceSpeakerUseCase.InstallVoices(`$this$single`.resolve(VoiceController::class))
    else -> VoiceDataPromptUseCase.Observe(`$this$single`.resolve(VoiceAssistant::class),
        `$this$single`.resolve(VoiceSpeakerUseCase.CheckInstallAvailable::class),
        `$this$single`.resolve(VoiceDataPromptSessionRepository::class),
        `$this$single`.resolve(VoiceDataPromptDismissRepository::class))
  }
}
