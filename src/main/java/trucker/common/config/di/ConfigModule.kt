package trucker.common.config.di

import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.config.data.LocalConfigRepositoryImpl
import trucker.common.config.data.RemoteConfigRepositoryImpl
import trucker.common.config.domain.ConfigUseCase
import trucker.common.config.domain.LocalConfigRepository
import trucker.common.config.domain.LocalConfigUseCase
import trucker.common.config.domain.RemoteConfigRepository

/**
 * The local and remote config repositories are singles over the settings DataStore, so every
 * config use case reads and writes through the same two; the use cases are built per request.
 */
val configCommonModule = module {
    single { LocalConfigRepositoryImpl(get(named("SettingsSP"))) } bind LocalConfigRepository::class
    single { RemoteConfigRepositoryImpl(get(named("SettingsSP")), get(), get(), get()) } bind RemoteConfigRepository::class
    factoryOf(ConfigUseCase::Initialize)
    factoryOf(ConfigUseCase::BooleanParam)
    factoryOf(ConfigUseCase::LongParam)
    factoryOf(ConfigUseCase::StringParam)
    factoryOf(ConfigUseCase::GetAll)
    factoryOf(LocalConfigUseCase::Observe)
    factoryOf(LocalConfigUseCase::Store)
    factoryOf(LocalConfigUseCase::Clear)
}
