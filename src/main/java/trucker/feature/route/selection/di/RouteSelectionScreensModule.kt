/*
 * Registers the selection screens' use cases as Koin factories and their two summary view models
 * as Koin view models. Each get() resolves one constructor argument by its type, so every
 * dependency type must be defined where this container can reach it, or creating the instance
 * throws.
 */
package trucker.feature.route.selection.di

import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import trucker.feature.route.selection.domain.GoBackUseCase
import trucker.feature.route.selection.domain.GuidanceStartRestrictionUseCase
import trucker.feature.route.selection.domain.ItemOverviewIdUseCase
import trucker.feature.route.selection.domain.ItemOverviewListUseCase
import trucker.feature.route.selection.domain.ItemOverviewUseCase
import trucker.feature.route.selection.domain.RouteNameUseCase
import trucker.feature.route.selection.domain.RouteSummaryUseCase
import trucker.feature.route.selection.presentation.RouteSummaryViewModel
import trucker.feature.route.selection.presentation.RouteOverviewSummaryViewModel

/**
 * The selection use cases and the summary view model that the selection screens use and that
 * RouteSelectionModule.kt does not list (routeSelectionModule includes this module).
 */
internal val routeSelectionScreensModule = module {
    factory { RouteNameUseCase.Define(get()) }
    // The two arguments resolve to UpcomingPoiUseCase.ClearRoutes and SelectionModeUseCase.Store,
    // which Clear null-checks and invokes in that order.
    factory { GoBackUseCase.Clear(get(), get()) }
    factory { RouteSummaryUseCase.Open(get()) }
    factory { RouteSummaryUseCase.Close(get()) }
    factory { RouteSummaryUseCase.NavigateBack(get()) }
    factory { RouteSummaryUseCase.ObserveRouteDetails(get(), get(), get(), get(), get()) }
    factory { RouteSummaryUseCase.RequestNotificationPermission(get()) }
    factory { RouteSummaryUseCase.NavigateToStreetView(get(), get()) }
    factory { RouteSummaryUseCase.NavigateToCheapestFuel(get()) }
    factory { RouteSummaryUseCase.NavigateToSaveOnFuel(get(), get()) }
    factory { GuidanceStartRestrictionUseCase.OpenFarFromStartDescription(get()) }
    factory { GuidanceStartRestrictionUseCase.CloseFarFromStartDescription(get()) }
    // Observe and Store both cast the resolved ItemOverviewIdRepository to
    // ItemOverviewIdRepositoryImpl, so binding any other implementation makes their invoke throw
    // ClassCastException.
    factory { ItemOverviewIdUseCase.Observe(get()) }
    factory { ItemOverviewIdUseCase.Store(get()) }
    factory { ItemOverviewListUseCase.Observe(get()) }
    factory { ItemOverviewUseCase.GoToItemOverview(get(), get(), get(), get(), get(), get(), get(), get()) }
    factory { ItemOverviewUseCase.AddToRoute(get(), get()) }
    factory { ItemOverviewUseCase.SelectPoi(get(), get(), get()) }
    // A viewModel definition keeps one instance per owning view model store, unlike the factories
    // above, which build a new instance on every request.
    viewModel { RouteOverviewSummaryViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { RouteSummaryViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
}
