/*
 * Registers route settings, route selection and route warnings dependencies in one Koin module.
 * Repositories are singletons reachable through their interface type, use cases are singletons
 * reachable only through their concrete nested class, and view models are tied to their screen.
 * Koin builds each instance on first request and fills constructor parameters from other
 * definitions by type, so the order of these lines does not affect resolution.
 */
package trucker.feature.route.settings.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.feature.route.selection.data.CheapestFuelSavingCloseRepositoryImpl
import trucker.feature.route.selection.data.HideOverviewMarkersRepositoryImpl
import trucker.feature.route.selection.data.ItemOverviewIdRepositoryImpl
import trucker.feature.route.selection.data.ItemOverviewListRepositoryImpl
import trucker.feature.route.selection.data.SelectionModeRepositoryImpl
import trucker.feature.route.selection.data.ShowBackgroundPermissionPromptRepositoryImpl
import trucker.feature.route.selection.data.ShowDieselPricesRepositoryImpl
import trucker.feature.route.selection.data.ShowNotificationPermissionPromptRepositoryImpl
import trucker.feature.route.selection.domain.CheapestFuelSavingCloseRepository
import trucker.feature.route.selection.domain.GuidanceStartRestrictionUseCase
import trucker.feature.route.selection.domain.HideOverviewMarkersRepository
import trucker.feature.route.selection.domain.ItemOverviewIdRepository
import trucker.feature.route.selection.domain.ItemOverviewListRepository
import trucker.feature.route.selection.domain.SelectionModeRepository
import trucker.feature.route.selection.domain.ShowBackgroundPermissionPromptRepository
import trucker.feature.route.selection.domain.ShowDieselPricesRepository
import trucker.feature.route.selection.domain.ShowNotificationPermissionPromptRepository
import trucker.feature.route.selection.presentation.FarFromStartDescriptionViewModel
import trucker.feature.route.selection.presentation.RouteCacheModeWarningViewModel
import trucker.feature.route.selection.presentation.RouteMapViewModel
import trucker.feature.route.selection.presentation.RouteOverviewMapViewModel
import trucker.feature.route.selection.presentation.RouteSelectionViewModel
import trucker.feature.route.settings.data.AvoidRepositoryImpl
import trucker.feature.route.settings.data.RouteTypeRepositoryImpl
import trucker.feature.route.settings.domain.AvoidRepository
import trucker.feature.route.settings.domain.AvoidUseCase
import trucker.feature.route.settings.domain.RouteTypeRepository
import trucker.feature.route.settings.domain.RouteTypeUseCase
import trucker.feature.route.settings.presentation.RouteSettingsViewModel
import trucker.feature.route.warnings.domain.RouteWarningsUseCase

val routeSettingsModule: Module = module {
    // The options-lambda bind used here and the infix bind used below both add the interface as a
    // second type for the same singleton, so asking for AvoidRepository or AvoidRepositoryImpl
    // returns one shared instance.
    singleOf(::AvoidRepositoryImpl) { bind<AvoidRepository>() }
    // These are registered without an interface binding, so a consumer must request the exact
    // nested class, for example GuidanceStartRestrictionUseCase.DelayMillis, or resolution fails.
    singleOf(GuidanceStartRestrictionUseCase::DelayMillis)
    singleOf(GuidanceStartRestrictionUseCase::ShowNotificationPermissionPrompt)
    // Each selection repository is one instance for the whole container, so any state it keeps is
    // shared by every class that injects it and outlives individual screens.
    singleOf(::SelectionModeRepositoryImpl) bind SelectionModeRepository::class
    singleOf(::ItemOverviewIdRepositoryImpl) bind ItemOverviewIdRepository::class
    singleOf(::ItemOverviewListRepositoryImpl) bind ItemOverviewListRepository::class
    singleOf(::CheapestFuelSavingCloseRepositoryImpl) bind CheapestFuelSavingCloseRepository::class
    singleOf(::HideOverviewMarkersRepositoryImpl) bind HideOverviewMarkersRepository::class
    singleOf(::ShowBackgroundPermissionPromptRepositoryImpl) bind ShowBackgroundPermissionPromptRepository::class
    singleOf(::ShowNotificationPermissionPromptRepositoryImpl) bind ShowNotificationPermissionPromptRepository::class
    singleOf(::ShowDieselPricesRepositoryImpl) bind ShowDieselPricesRepository::class
    // View models are declared with viewModelOf: each screen's store holds its own instance, cleared with it.
    viewModelOf(::RouteCacheModeWarningViewModel)
    viewModelOf(::RouteSelectionViewModel)
    viewModelOf(::RouteOverviewMapViewModel)
    viewModelOf(::RouteMapViewModel)
    viewModelOf(::FarFromStartDescriptionViewModel)
    // Koin fills each constructor parameter of these use cases from this container by type, so a
    // missing definition surfaces only when the use case is first requested, not when the module
    // loads.
    singleOf(AvoidUseCase::Observe)
    singleOf(AvoidUseCase::Load)
    singleOf(AvoidUseCase::Enable)
    singleOf(AvoidUseCase::Disable)
    singleOf(RouteTypeUseCase::Observe)
    singleOf(RouteTypeUseCase::Load)
    singleOf(RouteTypeUseCase::Store)
    // Declared after the RouteTypeUseCase entries that may need it, which is fine because
    // definitions are resolved lazily at request time.
    singleOf(::RouteTypeRepositoryImpl) { bind<RouteTypeRepository>() }
    viewModelOf(::RouteSettingsViewModel)
    // Each nested use case is a distinct type and needs its own line: registering Observe does not
    // make ObserveShow or any sibling resolvable.
    singleOf(RouteWarningsUseCase::ObserveShow)
    singleOf(RouteWarningsUseCase::StoreShow)
    singleOf(RouteWarningsUseCase::Observe)
    singleOf(RouteWarningsUseCase::Enable)
    singleOf(RouteWarningsUseCase::Disable)
}
