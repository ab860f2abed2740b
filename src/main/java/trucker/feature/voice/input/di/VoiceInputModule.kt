package trucker.feature.voice.input.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import trucker.feature.voice.input.device.VoiceInputControllerImpl
import trucker.feature.voice.input.domain.VoiceInputController
import trucker.feature.voice.input.domain.VoiceInputUseCase

/** Voice input: the recognizer's results as a flow of spoken texts. */
val voiceInputModule: Module = module {
    // This use case is a single, not a factory, so it and the VoiceInputControllerImpl it resolves
    // live for the whole Koin application.
    singleOf(VoiceInputUseCase::Observe)
    singleOf(::VoiceInputControllerImpl) { bind<VoiceInputController>() }
}
