/*
 * Declares the Koin module that wires up the voice feature: repositories, use cases, the
 * VoiceAssistant, the volume and TTS voice controllers and the audio settings view model. Most
 * repository implementations use singleOf and are bound to their domain interface with bind, so
 * every consumer of that interface shares one instance. Use cases use factoryOf and are built anew
 * on each resolution. factoryOf and singleOf fill constructor parameters by type from the
 * container, so a new constructor parameter only needs a matching definition in some loaded
 * module. Koin looks definitions up when they are requested, so the order of lines in the block
 * does not affect resolution.
 */
package trucker.feature.voice.di

import org.koin.core.module.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import trucker.feature.voice.data.AppVolumeRepositoryImpl
import trucker.feature.voice.data.NotificationRepositoryImpl
import trucker.feature.voice.data.PlaySampleWhileNavigatingRepositoryImpl
import trucker.feature.voice.data.UseSystemVolumeLevelRepositoryImpl
import trucker.feature.voice.data.VoiceDataPromptDismissRepositoryImpl
import trucker.feature.voice.data.VoiceDataPromptSessionRepositoryImpl
import trucker.feature.voice.data.VoiceGuidanceRepositoryImpl
import trucker.feature.voice.data.VoicePitchRepositoryImpl
import trucker.feature.voice.data.VoiceSpeakerRepositoryImpl
import trucker.feature.voice.data.VoiceSpeechRateRepositoryImpl
import trucker.feature.voice.device.TtsVoiceControllerImpl
import trucker.feature.voice.device.UnitSystemTransformer
import trucker.feature.voice.device.VoiceAssistantImpl
import trucker.feature.voice.device.VolumeControllerImpl
import trucker.feature.voice.domain.AppVolumeRepository
import trucker.feature.voice.domain.NotificationRepository
import trucker.feature.voice.domain.PlaySampleWhileNavigatingRepository
import trucker.feature.voice.domain.PlaySampleWhileNavigatingUseCase
import trucker.feature.voice.domain.UseSystemVolumeLevelRepository
import trucker.feature.voice.domain.UseSystemVolumeLevelUseCase
import trucker.feature.voice.domain.VoiceAssistant
import trucker.feature.voice.domain.VoiceController
import trucker.feature.voice.domain.VoiceDataPromptDismissRepository
import trucker.feature.voice.domain.VoiceDataPromptSessionRepository
import trucker.feature.voice.domain.VoiceDataPromptUseCase
import trucker.feature.voice.domain.VoiceGuidanceRepository
import trucker.feature.voice.domain.VoiceGuidanceUseCase
import trucker.feature.voice.domain.VoicePitchRepository
import trucker.feature.voice.domain.VoicePitchUseCase
import trucker.feature.voice.domain.VoiceSpeakerRepository
import trucker.feature.voice.domain.VoiceSpeakerUseCase
import trucker.feature.voice.domain.VoiceSpeechRateRepository
import trucker.feature.voice.domain.VoiceSpeechRateUseCase
import trucker.feature.voice.domain.VolumeControlUseCase
import trucker.feature.voice.domain.VolumeController
import trucker.feature.voice.domain.VolumeUseCase
import trucker.feature.voice.presentation.AudioSettingsViewModel

/**
 * SettingsStorage, ActivityQueue, Context and UnitSystemUseCase.Load are needed by constructors
 * here but are not declared in this block. Another module loaded with this one must supply them,
 * or Koin throws the first time a definition that depends on them is resolved.
 */
val voiceModule: Module = module {

    // bind adds VoiceGuidanceRepository as a second lookup type for this single, so consumers that
    // ask for the interface share the one VoiceGuidanceRepositoryImpl.
    singleOf(::VoiceGuidanceRepositoryImpl) { bind<VoiceGuidanceRepository>() }
    factoryOf(VoiceGuidanceUseCase::Observe)
    factoryOf(VoiceGuidanceUseCase::Load)
    singleOf(::VoiceSpeakerRepositoryImpl) { bind<VoiceSpeakerRepository>() }
    factoryOf(VoiceSpeakerUseCase::Observe)
    factoryOf(VoiceSpeakerUseCase::Load)
    // The dismiss and session repositories are separate singletons. The data prompt Observe,
    // MarkPrompted and Dismiss use cases below therefore all receive the same instance of
    // whichever repository they depend on.
    singleOf(::VoiceDataPromptDismissRepositoryImpl) { bind<VoiceDataPromptDismissRepository>() }
    singleOf(::VoiceDataPromptSessionRepositoryImpl) { bind<VoiceDataPromptSessionRepository>() }
    factoryOf(VoiceDataPromptUseCase::Observe)
    factoryOf(VoiceDataPromptUseCase::MarkPrompted)
    factoryOf(VoiceDataPromptUseCase::Dismiss)
    factoryOf(VoiceSpeakerUseCase::InstallVoices)
    factoryOf(VoiceSpeakerUseCase::CheckInstallAvailable)
    factoryOf(VoiceDataPromptUseCase::Install)
    factoryOf(VoiceDataPromptUseCase::CheckVoiceDataMissing)
    // Enable, Disable and Toggle are factories, so each injection point gets a fresh use case,
    // while the VoiceGuidanceRepository behind them stays the single shared instance.
    factoryOf(VoiceGuidanceUseCase::Enable)
    factoryOf(VoiceGuidanceUseCase::Disable)
    factoryOf(VoiceGuidanceUseCase::Toggle)

    // Enable and Disable both need UpdateAudioSettings, which takes VoiceAssistant. Resolving
    // either of them therefore also creates the VoiceAssistant singleton if it does not exist yet.
    factoryOf(VoiceGuidanceUseCase::UpdateAudioSettings)

    factoryOf(VoiceGuidanceUseCase::UpdateUnitSystem)
    factoryOf(VoiceGuidanceUseCase::UpdateVoice)
    singleOf(::VoiceSpeechRateRepositoryImpl) { bind<VoiceSpeechRateRepository>() }
    factoryOf(VoiceSpeechRateUseCase::Observe)
    factoryOf(VoiceSpeechRateUseCase::Store)

    singleOf(::VoicePitchRepositoryImpl) { bind<VoicePitchRepository>() }
    factoryOf(VoicePitchUseCase::Observe)
    factoryOf(VoicePitchUseCase::Store)

    factoryOf(VoiceSpeakerUseCase::AvailableVoices)
    factoryOf(VoiceSpeakerUseCase::ApplySettings)
    factoryOf(VoiceSpeakerUseCase::Enable)
    factoryOf(VoiceSpeakerUseCase::Stop)
    factoryOf(VoiceSpeakerUseCase::PlaySample)
    singleOf(::NotificationRepositoryImpl) { bind<NotificationRepository>() }
    factoryOf(VoiceGuidanceUseCase::EnableNotification)
    factoryOf(VoiceGuidanceUseCase::DisableNotification)

    factoryOf(VolumeControlUseCase::Enable)
    factoryOf(VolumeControlUseCase::Disable)

    factoryOf(UseSystemVolumeLevelUseCase::Observe)
    factoryOf(UseSystemVolumeLevelUseCase::Store)

    // Unlike the repositories above, these three are factories, so each resolution builds a new
    // repository object over SettingsStorage.
    factoryOf(::AppVolumeRepositoryImpl) { bind<AppVolumeRepository>() }
    factoryOf(::UseSystemVolumeLevelRepositoryImpl) { bind<UseSystemVolumeLevelRepository>() }
    factoryOf(::PlaySampleWhileNavigatingRepositoryImpl) { bind<PlaySampleWhileNavigatingRepository>() }

    factoryOf(PlaySampleWhileNavigatingUseCase::Observe)
    factoryOf(PlaySampleWhileNavigatingUseCase::Store)
    factoryOf(PlaySampleWhileNavigatingUseCase::CheckAvailable)
    factoryOf(PlaySampleWhileNavigatingUseCase::LoadDefault)

    factoryOf(VoiceGuidanceUseCase::ActivateVoice)
    factoryOf(VoiceGuidanceUseCase::ApplySettings)

    // This definition uses an explicit lambda with seven get() calls, each filled by type from
    // VoiceAssistantImpl's constructor. Only the VoiceAssistant interface is registered, not
    // VoiceAssistantImpl.
    single<VoiceAssistant> { VoiceAssistantImpl(get(), get(), get(), get(), get(), get(), get()) }
    factoryOf(VoiceGuidanceUseCase::Initialize)
    factoryOf(VolumeUseCase::Store)
    factoryOf(VolumeUseCase::Observe)

    // VolumeControllerImpl is a factory, so VolumeControlUseCase.Enable and Disable each receive
    // their own controller instance.
    factoryOf(::VolumeControllerImpl) { bind<VolumeController>() }
    // UnitSystemTransformer is registered under its own class, which is the type of the first
    // argument VoiceAssistantImpl takes.
    factoryOf(::UnitSystemTransformer)

    // The TTS voice controller is a single bound to VoiceController, so InstallVoices and
    // CheckInstallAvailable share one instance.
    singleOf(::TtsVoiceControllerImpl) { bind<VoiceController>() }

    // 28 parameters: more than viewModelOf takes.
    viewModel { AudioSettingsViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
}
