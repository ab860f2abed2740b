/*
 * Wires the secrets provider and its stores into Koin. The constructor references let Koin fill
 * each constructor parameter by type from the graph.
 */
package trucker.common.security.di

import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.security.data.LastTimeFetchSecretsRepositoryImpl
import trucker.common.security.data.SecretsProviderImpl
import trucker.common.security.data.SecretsRepositoryImpl
import trucker.common.security.domain.LastTimeFetchSecretsRepository
import trucker.common.security.domain.SecretsProvider
import trucker.common.security.domain.SecretsRepository
import trucker.common.security.domain.SecretsUseCase

/**
 * The provider and its stores are singles, so every reader sees the same secrets; the use cases
 * are built per request.
 */
val securityModule = module {
    // Wrapping getInstance in single makes Koin call it once and hand the same factory to the
    // provider.
    single { PlayIntegrityAppCheckProviderFactory.getInstance() }
    singleOf(::LastTimeFetchSecretsRepositoryImpl) bind LastTimeFetchSecretsRepository::class
    singleOf(::SecretsRepositoryImpl) bind SecretsRepository::class
    // bind adds SecretsProvider as a second key for the same single, so both that interface and
    // SecretsProviderImpl resolve to one instance with one secrets flow.
    singleOf(::SecretsProviderImpl) bind SecretsProvider::class
    factoryOf(SecretsUseCase::Initialize)
    factoryOf(SecretsUseCase::ObserveFailedFetchStatus)
}
