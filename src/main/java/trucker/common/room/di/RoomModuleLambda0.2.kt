/*
 * Registers Koin definitions for security secrets, SMS opt-in and truck entrance into a module
 * that the caller supplies. `invoke` hands the same module to three private helpers in turn. Each
 * helper declares repositories and platform objects as singletons bound to their domain
 * interfaces, and use cases as factories built on those singletons. Every `get()` runs only when a
 * definition is first resolved, so `context`, `appContext`, `dispatchers` and `securityDBProvider`
 * must be registered somewhere in the same Koin application.
 */
package trucker.common.room.di

import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.bind
import trucker.common.analytic.data.AnalyticEventProcessor
import trucker.common.security.data.LastTimeFetchSecretsRepositoryImpl
import trucker.common.security.data.SecretsProviderImpl
import trucker.common.security.data.SecretsRepositoryImpl
import trucker.common.security.domain.LastTimeFetchSecretsRepository
import trucker.common.security.domain.SecretsProvider
import trucker.common.security.domain.SecretsRepository
import trucker.common.security.domain.SecretsUseCase
import trucker.common.sms.optin.data.SmsOptInRepositoryImpl
import trucker.common.sms.optin.domain.SmsOptInRepository
import trucker.common.sms.optin.domain.SmsOptInUseCase
import trucker.common.truck.entrance.data.FirebaseTruckEntranceRepositoryImpl
import trucker.common.truck.entrance.data.TruckEntranceDontAskRepositoryImpl
import trucker.common.truck.entrance.data.TruckEntranceSoundAnalyticListener
import trucker.common.truck.entrance.domain.FirebaseTruckEntranceRepository
import trucker.common.truck.entrance.domain.TruckEntranceDontAskRepository
import trucker.common.truck.entrance.domain.TruckEntranceDontAskUseCase
import trucker.common.truck.entrance.domain.TruckEntranceUseCase
import trucker.common.truck.entrance.model.TruckEntranceEvent

// Module setup helpers that register the security, SMS opt-in and truck
// entrance definitions with a Koin module.
class RoomModuleLambda0 : Function1<Module, Unit> {

    /**
     * The helpers only add definitions and create nothing here. No type is declared twice across
     * them, so the call order does not change what gets resolved.
     */
    override fun invoke(koinModule: Module) {
        securityModule(koinModule)
        smsOptInModule(koinModule)
        truckEntranceModule(koinModule)
    }

    private fun securityModule(koinModule: Module) {
        // A single instance, so every consumer that asks for
        // `PlayIntegrityAppCheckProviderFactory` by type gets the same object.
        koinModule.single { PlayIntegrityAppCheckProviderFactory.getInstance() }
        // `bind` makes the one instance resolvable both as the Impl class and as the interface, so
        // both lookups share its state.
        koinModule.single {
            LastTimeFetchSecretsRepositoryImpl(
                context = get()
            )
        } bind LastTimeFetchSecretsRepository::class
        koinModule.single {
            SecretsProviderImpl(
                context = get(),
                appCheckProviderFactory = get()
            )
        } bind SecretsProvider::class
        // Its two dependencies are themselves singletons, so this repository shares the same
        // provider and last-fetch store with any other consumer.
        koinModule.single {
            SecretsRepositoryImpl(
                secretsProvider = get(),
                lastTimeFetchSecretsRepository = get()
            )
        } bind SecretsRepository::class
        // A factory builds a new use case on each resolution, while the repository it wraps stays
        // the shared singleton.
        koinModule.factory { SecretsUseCase.Initialize(get()) }
        koinModule.factory {
            SecretsUseCase.ObserveFailedFetchStatus(get())
        }
    }

    private fun smsOptInModule(koinModule: Module) {
        // The same `securityDBProvider` definition is used here and by the truck entrance
        // don't-ask repository below.
        koinModule.single {
            SmsOptInRepositoryImpl(
                securityDBProvider = get()
            )
        } bind SmsOptInRepository::class
        koinModule.factory { SmsOptInUseCase.Load(get()) }
        koinModule.factory { SmsOptInUseCase.Store(get()) }
    }

    private fun truckEntranceModule(koinModule: Module) {
        koinModule.single {
            TruckEntranceDontAskRepositoryImpl(
                securityDBProvider = get()
            )
        } bind TruckEntranceDontAskRepository::class
        koinModule.single {
            FirebaseTruckEntranceRepositoryImpl(
                appContext = get(),
                dispatchers = get()
            )
        } bind FirebaseTruckEntranceRepository::class
        koinModule.factory {
            TruckEntranceUseCase.Request(get())
        }
        koinModule.factory {
            TruckEntranceUseCase.Observe(get())
        }
        koinModule.factory {
            TruckEntranceUseCase.Store(get())
        }
        koinModule.factory {
            TruckEntranceUseCase.Load(get())
        }
        koinModule.factory {
            TruckEntranceDontAskUseCase.Observe(get())
        }
        koinModule.factory {
            TruckEntranceDontAskUseCase.Store(get())
        }
        // Analytic processor for truck entrance events, qualified by the event type
        koinModule.single<AnalyticEventProcessor>(TypeQualifier(TruckEntranceEvent::class)) {
            TruckEntranceSoundAnalyticListener(get())
        }
    }
}
