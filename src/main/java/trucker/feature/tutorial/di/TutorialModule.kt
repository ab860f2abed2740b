/*
 * Registers the tutorial's Koin bindings: one shown-flag repository shared by the Observe, Store
 * and Load use cases, the step logger, the view model, and an analytic event processor keyed to
 * tutorial step events.
 */
package trucker.feature.tutorial.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module
import trucker.common.analytic.data.AnalyticEventProcessor
import trucker.feature.tutorial.data.TutorialShownRepositoryImpl
import trucker.feature.tutorial.domain.TutorialLogUseCase
import trucker.feature.tutorial.domain.TutorialShownRepository
import trucker.feature.tutorial.domain.TutorialShownUseCase
import trucker.feature.tutorial.model.TutorialStepEvent
import trucker.feature.tutorial.presentation.TutorialViewModel
import trucker.library.intent.params.data.IntentEventProcessor

/** Tutorial: the shown flag's repository, its use cases, the view model, and the processor of the tour steps. */
val tutorialModule: Module = module {
    // A single bound to the interface, so every use case and the view model see one repository and
    // one shown flag.
    singleOf(::TutorialShownRepositoryImpl) { bind<TutorialShownRepository>() }
    factoryOf(TutorialShownUseCase::Observe)
    factoryOf(TutorialShownUseCase::Store)
    factoryOf(TutorialShownUseCase::Load)
    factoryOf(TutorialLogUseCase::LogStep)
    viewModelOf(::TutorialViewModel)
    // The TypeQualifier lets this processor be looked up by the TutorialStepEvent class; get()
    // resolves IntentEventProcessor's constructor argument.
    single<AnalyticEventProcessor>(TypeQualifier(TutorialStepEvent::class)) { IntentEventProcessor(get()) }
}
