/*
 * Registers the legal feature's dependencies with Koin: one shared EULA-signed repository, a new
 * use-case instance on every request, and the About view model.
 */
package trucker.feature.legal.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import trucker.feature.legal.data.EulaSignedRepositoryImpl
import trucker.feature.legal.domain.AboutUseCase
import trucker.feature.legal.domain.EulaSignedRepository
import trucker.feature.legal.domain.EulaSignedUseCase
import trucker.feature.legal.domain.LegalUseCase
import trucker.feature.legal.presentation.AboutViewModel

val legalModule = module {
    // single, so every EULA use case shares one repository instance; its own dependency is
    // resolved by get().
    single<EulaSignedRepository> { EulaSignedRepositoryImpl(get()) }
    factory<EulaSignedUseCase.Observe> { EulaSignedUseCase.Observe(get()) }
    factory<EulaSignedUseCase.Load> { EulaSignedUseCase.Load(get()) }
    factory<EulaSignedUseCase.Store> { EulaSignedUseCase.Store(get()) }
    // factoryOf calls the constructor, resolving each parameter from the container.
    factoryOf(LegalUseCase::CopyrightYear)
    factoryOf(LegalUseCase::OpenInformation)
    factoryOf(LegalUseCase::OpenDebug)
    factoryOf(AboutUseCase::ShowRestartApp)
    viewModelOf(::AboutViewModel)
}
