package trucker.feature.route.selection.di

import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.feature.route.selection.data.CheapestFuelSavingCloseRepositoryImpl
import trucker.feature.route.selection.data.HideOverviewMarkersRepositoryImpl
import trucker.feature.route.selection.data.ItemOverviewListRepositoryImpl
import trucker.feature.route.selection.data.SelectionModeRepositoryImpl
import trucker.feature.route.selection.data.ShowDieselPricesRepositoryImpl
import trucker.feature.route.selection.domain.CheapestFuelBannerUseCase
import trucker.feature.route.selection.domain.CheapestFuelSavingCloseRepository
import trucker.feature.route.selection.domain.CheapestFuelSavingUseCase
import trucker.feature.route.selection.domain.GoBackUseCase
import trucker.feature.route.selection.domain.GuidanceStartRestrictionUseCase
import trucker.feature.route.selection.domain.ItemOverviewIdUseCase
import trucker.feature.route.selection.domain.ItemOverviewUseCase
import trucker.feature.route.selection.domain.RouteWaypointUseCase
import trucker.feature.route.selection.domain.HideOverviewMarkersRepository
import trucker.feature.route.selection.domain.HideOverviewMarkersUseCase
import trucker.feature.route.selection.domain.ItemOverviewListRepository
import trucker.feature.route.selection.domain.ItemOverviewListUseCase
import trucker.feature.route.selection.domain.RouteCacheModeWarningUseCase
import trucker.feature.route.selection.domain.RouteNameUseCase
import trucker.feature.route.selection.domain.RouteSummaryUseCase
import trucker.feature.route.selection.domain.SelectedRouteUseCase
import trucker.feature.route.selection.domain.SelectionModeRepository
import trucker.feature.route.selection.domain.SelectionModeUseCase
import trucker.feature.route.selection.domain.ShowDieselPricesRepository
import trucker.feature.route.selection.domain.ShowDieselPricesUseCase
import trucker.feature.route.selection.domain.SendRouteReportUseCase
import trucker.feature.route.selection.presentation.RouteSummaryViewModel
import trucker.feature.route.selection.presentation.TrafficDelayFormat

/**
 * The selection entries of RouteSelectionModule.kt whose classes compile today, by position (that file
 * names parameters the use cases no longer have). The repositories and view models of the selection
 * screens are registered in routeSettingsModule (RouteSettingsModule.kt), as in the first commit.
 */
val routeSelectionModule = module {
    factory { SelectionModeUseCase.Observe(get()) }
    factory { SelectionModeUseCase.Store(get()) }
    factory { ItemOverviewListUseCase.Load(get()) }
    factory { ItemOverviewListUseCase.Store(get()) }
    factory { SelectedRouteUseCase.Observe(get(), get(), get(), get()) }
    factory { SelectedRouteUseCase.Edit(get()) }
    factory { SelectedRouteUseCase.Start(get(), get()) }
    factory { SelectedRouteUseCase.EditOrStart(get(), get(), get()) }
    factory { SelectedRouteUseCase.Close(get(), get(), get()) }
    factory { SelectedRouteUseCase.ObserveShowUpcomingPoi(get()) }
    factory { TrafficDelayFormat(get(), get()) }
    factory { RouteCacheModeWarningUseCase.CloseWarning(get()) }
    factory { RouteNameUseCase.Define(get()) }
    factory { GoBackUseCase.Clear(get(), get()) }
    factory { RouteSummaryUseCase.Open(get()) }
    factory { RouteSummaryUseCase.Close(get()) }
    factory { RouteSummaryUseCase.NavigateBack(get()) }
    factory { RouteSummaryUseCase.ObserveRouteDetails(get(), get(), get(), get(), get()) }
    factory { RouteSummaryUseCase.RequestNotificationPermission(get()) }
    factory { RouteSummaryUseCase.NavigateToStreetView(get(), get()) }
    factory { RouteSummaryUseCase.NavigateToCheapestFuel(get()) }
    factory { RouteSummaryUseCase.NavigateToSaveOnFuel(get(), get()) }
    factory { CheapestFuelSavingUseCase.ObserveShow(get()) }
    factory { CheapestFuelSavingUseCase.Close(get(), get()) }
    factory { CheapestFuelBannerUseCase.LogShowFuelCard(get()) }
    factory { HideOverviewMarkersUseCase.Observe(get()) }
    factory { HideOverviewMarkersUseCase.Toggle(get()) }
    factory { ShowDieselPricesUseCase.Observe(get()) }
    factory { ShowDieselPricesUseCase.Toggle(get()) }
    factory { GuidanceStartRestrictionUseCase.Observe(get(), get(), get(), get(), get()) }
    factory { GuidanceStartRestrictionUseCase.LocationFarFromStart(get()) }
    factory { GuidanceStartRestrictionUseCase.ShowBackgroundPermissionPrompt(get(), get(), get()) }
    factory { GuidanceStartRestrictionUseCase.OpenFarFromStartDescription(get()) }
    factory { GuidanceStartRestrictionUseCase.CloseFarFromStartDescription(get()) }
    factory { ItemOverviewIdUseCase.Observe(get()) }
    factory { ItemOverviewIdUseCase.Store(get()) }
    factory { ItemOverviewListUseCase.Observe(get()) }
    factory { ItemOverviewUseCase.CheckAvoidRestriction() }
    factory { ItemOverviewUseCase.GoToItemOverview(get(), get(), get(), get(), get(), get(), get(), get()) }
    factory { ItemOverviewUseCase.AddToRoute(get(), get()) }
    factory { ItemOverviewUseCase.ObserveItemOverviewPosition(get(), get()) }
    factory { ItemOverviewUseCase.ObserveItemOverview(get(), get(), get()) }
    factory { ItemOverviewUseCase.SelectPoi(get(), get(), get()) }
    factory { RouteWaypointUseCase.Add(get(), get(), get(), get(), get(), get()) }
    factory { RouteWaypointUseCase.ShowDetail(get(), get()) }
    factory { RouteWaypointUseCase.ShowCheapestFuelDetail(get(), get()) }
    factory { SendRouteReportUseCase.Start(get(), get(), get(), get(), get(), get(), get()) }
    viewModel { RouteSummaryViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
}
