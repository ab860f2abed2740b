package trucker.feature.legal.di

import org.koin.dsl.module
import trucker.feature.legal.data.EulaSignedRepositoryImpl
import trucker.feature.legal.domain.EulaSignedRepository
import trucker.feature.legal.domain.EulaSignedUseCase

val legalModule = module {
    // Single, so every use case shares one repository instance. Use cases are factories and are
    // recreated on each injection.
    single<EulaSignedRepository> { EulaSignedRepositoryImpl(get()) }
    factory<EulaSignedUseCase.Observe> { EulaSignedUseCase.Observe(get()) }
    factory<EulaSignedUseCase.Load> { EulaSignedUseCase.Load(get()) }
    factory<EulaSignedUseCase.Store> { EulaSignedUseCase.Store(get()) }
}
