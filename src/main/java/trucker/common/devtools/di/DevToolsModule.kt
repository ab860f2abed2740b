/*
 * Registers the dev tools repositories as shared singletons and their use cases as factories in
 * one Koin module. Each repository singleton is also exposed under its interface, and the use case
 * constructors' get() calls resolve through those interfaces.
 */
package trucker.common.devtools.di

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.devtools.data.DevToolsConfigRepositoryImpl
import trucker.common.devtools.data.DevToolsRepositoryImpl
import trucker.common.devtools.data.DevToolsSettingsRepositoryImpl
import trucker.common.devtools.domain.DevToolsConfigRepository
import trucker.common.devtools.domain.DevToolsRepository
import trucker.common.devtools.domain.DevToolsSettingsRepository
import trucker.common.devtools.domain.DevToolsSettingsUseCase
import trucker.common.devtools.domain.DevToolsUseCase

val devToolsModule: Module = module {
    // Every dev tools use case resolves the same repositories through their interfaces.
    single { DevToolsRepositoryImpl(get()) } bind DevToolsRepository::class
    // bind adds the interface as a second lookup type, and both types return the same single
    // instance.
    single { DevToolsSettingsRepositoryImpl(get()) } bind DevToolsSettingsRepository::class
    single { DevToolsConfigRepositoryImpl(get()) } bind DevToolsConfigRepository::class
    // factory builds a fresh use case on every injection, but each one receives the shared
    // repository instance.
    factory { DevToolsSettingsUseCase.Observe(get()) }
    factory { DevToolsSettingsUseCase.Load(get()) }
    factory { DevToolsSettingsUseCase.Enable(get()) }
    factory { DevToolsSettingsUseCase.Disable(get()) }
    factory { DevToolsUseCase.Observe(get()) }
    factory { DevToolsUseCase.Load(get()) }
    // The two lookups are resolved by type, one for each constructor parameter in order.
    factory { DevToolsUseCase.Enable(get(), get()) }
}
