/*
 * Registers fifteen SettingsUseCase types as factories, so each lookup builds a new instance.
 * Their constructor arguments are resolved from whatever modules are loaded with this one.
 */
package trucker.feature.settings.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import trucker.feature.settings.domain.SettingsUseCase
import trucker.feature.settings.presentation.SettingsViewModel

/** The settings hub: one use case per entry, all factories, and the view model. */
val settingsModule: Module = module {
    factoryOf(SettingsUseCase::OpenAbout)
    factoryOf(SettingsUseCase::OpenFeedback)
    factoryOf(SettingsUseCase::OpenShare)
    factoryOf(SettingsUseCase::OpenAudioSettings)
    factoryOf(SettingsUseCase::OpenDisplaySettings)
    factoryOf(SettingsUseCase::OpenRouteSettings)
    factoryOf(SettingsUseCase::OpenTruckPreset)
    factoryOf(SettingsUseCase::OpenOfflineSettings)
    factoryOf(SettingsUseCase::OpenChats)
    factoryOf(SettingsUseCase::OpenJobList)
    factoryOf(SettingsUseCase::OpenUnitSettings)
    factoryOf(SettingsUseCase::OpenSubscriptions)
    factoryOf(SettingsUseCase::OpenManageSubscriptions)
    factoryOf(SettingsUseCase::OpenMapViewSettings)
    // LoadDisabled needs a ConfigUseCase.BooleanParam whose remote config is a
    // RemoteConfigRepositoryImpl, or its invoke throws on the cast.
    factoryOf(SettingsUseCase::LoadDisabled)
    viewModelOf(::SettingsViewModel)
}
