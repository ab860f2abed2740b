/*
 * Declares the Koin module for display settings, wiring the colour-scheme repository and
 * controller, the colour-scheme, settings-navigation and ETA use cases, and the settings view
 * model that consumes them. Each constructor reference lets Koin fill the constructor's parameters
 * by resolving their types from the graph.
 */
@file:JvmName("DisplayModuleKt")

package trucker.feature.display.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import trucker.feature.display.data.ColorSchemeRepositoryImpl
import trucker.feature.display.device.ColorSchemeControllerImpl
import trucker.feature.display.domain.ColorSchemeController
import trucker.feature.display.domain.ColorSchemeRepository
import trucker.feature.display.domain.ColorSchemeUseCase
import trucker.feature.display.domain.DisplayUseCase
import trucker.feature.display.domain.ETADisplayUseCase
import trucker.feature.display.presentation.DisplaySettingsViewModel

/** Display settings: colour scheme, speed sign and ETA, and the links to the HUD, lanes and warnings screens. */
val displayModule: Module = module {
    // Registered once and shared, so every colour-scheme use case resolved from this graph gets
    // the same repository instance; bind also exposes it under the interface type.
    singleOf(::ColorSchemeRepositoryImpl) { bind<ColorSchemeRepository>() }
    // A fresh controller is built on every request rather than shared.
    factoryOf(::ColorSchemeControllerImpl) { bind<ColorSchemeController>() }
    factoryOf(ColorSchemeUseCase::Load)
    factoryOf(ColorSchemeUseCase::Apply)
    factoryOf(ColorSchemeUseCase::Observe)
    factoryOf(ColorSchemeUseCase::SwitchTo)
    factoryOf(DisplayUseCase::OpenHudSettings)
    factoryOf(DisplayUseCase::OpenGuidanceSettings)
    factoryOf(DisplayUseCase::OpenRouteWarningsSettings)
    factoryOf(ETADisplayUseCase::Observe)
    factoryOf(ETADisplayUseCase::Store)
    viewModelOf(::DisplaySettingsViewModel)
}
