/*
 * Registers with Koin the app-start params repository, the AppStartParamsUseCase and
 * IntentParamsUseCase factories, and two analytics event processors.
 */
package trucker.library.intent.params.di

import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.analytic.data.AnalyticEventProcessor
import trucker.library.intent.params.data.AppStartParamsRepositoryImpl
import trucker.library.intent.params.data.IntentEventProcessor
import trucker.library.intent.params.domain.AppStartParamsRepository
import trucker.library.intent.params.domain.AppStartParamsUseCase
import trucker.library.intent.params.domain.IntentParamsUseCase
import trucker.library.intent.params.model.DeepLinkAnalyticsEvent
import trucker.library.intent.params.model.IntentAnalyticsEvent

/**
 * The launch params store and the use cases over it; the one IntentEventProcessor is registered
 * twice, once per event class it logs, and only the TypeQualifier keeps the two keys apart.
 */
val appStartParamsModule = module {
    // A single, so every use case that asks for the repository gets the same instance.
    singleOf(::AppStartParamsRepositoryImpl) bind AppStartParamsRepository::class
    factoryOf(AppStartParamsUseCase::Observe)
    factoryOf(AppStartParamsUseCase::Store)
    factoryOf(AppStartParamsUseCase::Load)
    factoryOf(AppStartParamsUseCase::Clear)
    factoryOf(IntentParamsUseCase::Navigate)
    factoryOf(IntentParamsUseCase::ClearParams)
    factoryOf(IntentParamsUseCase::ObserveSharedText)
    factoryOf(IntentParamsUseCase::SaveParams)
    factoryOf(IntentParamsUseCase::NavigateCheckEula)
    factoryOf(IntentParamsUseCase::NavigateGlobalCheckEula)
    // Each qualified single builds its own IntentEventProcessor, so the two keys give two separate
    // instances. An unqualified lookup of AnalyticEventProcessor finds neither of them.
    single<AnalyticEventProcessor>(TypeQualifier(IntentAnalyticsEvent::class)) { IntentEventProcessor(get()) }
    // Without a different qualifier, this line would take the same key as the line above.
    single<AnalyticEventProcessor>(TypeQualifier(DeepLinkAnalyticsEvent::class)) { IntentEventProcessor(get()) }
}
