/*
 * Builds the Koin dependency graph for the route-plan feature and the route-selection screens it
 * opens: repositories, use cases, formatters and view models. Every definition except the view
 * models uses singleOf, so one instance lives for the whole container and is handed to every
 * consumer. Koin resolves constructor parameters by type when an instance is first requested, so
 * the order of entries inside the block does not matter as long as each needed type is defined in
 * some loaded module.
 */
package trucker.feature.route.plan.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import trucker.common.route.definition.domain.RoutePlannerUseCase
import trucker.feature.route.definition.domain.RouteDefinitionUseCase
import trucker.feature.route.definition.domain.WaypointSelectionUseCase
import trucker.feature.route.plan.data.FirebaseRouteRepositoryImpl
import trucker.feature.route.plan.data.RemoveRouteRepositoryImpl
import trucker.feature.route.plan.data.RouteNameRepositoryImpl
import trucker.feature.route.plan.data.SavedRouteFilterRepositoryImpl
import trucker.feature.route.plan.domain.FirebaseRouteRepository
import trucker.feature.route.plan.domain.RemoveRouteRepository
import trucker.feature.route.plan.domain.RouteNameRepository
import trucker.feature.route.plan.domain.RouteNameUseCase
import trucker.feature.route.plan.domain.SavedRouteFilterRepository
import trucker.feature.route.plan.domain.RoutePlanUseCase
import trucker.feature.route.plan.domain.SavedRouteFilterUseCase
import trucker.feature.route.plan.presentation.RouteNameDefinitionViewModel
import trucker.feature.route.plan.presentation.RouteNameResultViewModel
import trucker.feature.route.plan.presentation.RouteNameTakenViewModel
import trucker.feature.route.plan.presentation.RouteRemoveWarningViewModel
import trucker.feature.route.plan.presentation.SavedRouteListViewModel
import trucker.feature.route.selection.domain.GoBackUseCase
import trucker.feature.route.selection.domain.GuidanceStartRestrictionUseCase
import trucker.feature.route.selection.domain.ItemOverviewIdUseCase
import trucker.feature.route.selection.domain.ItemOverviewListUseCase
import trucker.feature.route.selection.domain.ItemOverviewUseCase
import trucker.feature.route.selection.domain.RouteSummaryUseCase
import trucker.feature.route.selection.domain.SelectionModeUseCase
import trucker.feature.route.selection.domain.RouteNameUseCase as SelectionRouteNameUseCase
import trucker.feature.route.selection.presentation.RestrictionImageFormat
import trucker.feature.route.selection.presentation.RouteColorFormat
import trucker.feature.route.selection.presentation.RouteNameFormat

val routePlanModule: Module = module {
    // Each repository is registered under its class and its interface, which the use cases ask for.
    singleOf(::RouteNameRepositoryImpl) { bind<RouteNameRepository>() }

    // Each nested use-case class is registered only under its own concrete type, with no interface
    // bind, so consumers must declare exactly that nested type as a parameter.
    singleOf(WaypointSelectionUseCase::SelectOnMap)
    singleOf(WaypointSelectionUseCase::SelectFavorite)
    singleOf(WaypointSelectionUseCase::ConfirmSelectedSearchResult)
    singleOf(WaypointSelectionUseCase::SelectCurrentLocation)

    singleOf(RoutePlannerUseCase::PoiDetailToReal)
    singleOf(RoutePlannerUseCase::FavoriteToReal)

    singleOf(RouteDefinitionUseCase::OpenRouteSettings)
    singleOf(RouteDefinitionUseCase::OpenTruckType)
    singleOf(RouteDefinitionUseCase::OpenGovernedSpeed)

    // RoutePlanUseCase entries are split between this group and the one further down; keeping them
    // apart has no effect on resolution.
    singleOf(RoutePlanUseCase::Remove)
    singleOf(RoutePlanUseCase::ConfirmRemove)
    singleOf(RoutePlanUseCase::CloseRemoveConfirm)
    singleOf(RoutePlanUseCase::Select)
    singleOf(RoutePlanUseCase::Observe)

    singleOf(SavedRouteFilterUseCase::Observe)
    singleOf(SavedRouteFilterUseCase::UpdateQuery)
    singleOf(SavedRouteFilterUseCase::UpdateSortType)
    singleOf(SavedRouteFilterUseCase::Reset)

    // These refer to the plan-domain RouteNameUseCase, not the selection-domain one imported under
    // an alias, so the two sets of nested classes are distinct Koin types and do not override each
    // other.
    singleOf(RouteNameUseCase::Observe)
    singleOf(RouteNameUseCase::Load)
    singleOf(RouteNameUseCase::Store)
    singleOf(RouteNameUseCase::Reset)
    singleOf(RoutePlanUseCase::Close)
    singleOf(RoutePlanUseCase::CheckNameAvailable)
    singleOf(RoutePlanUseCase::Confirm)
    singleOf(RoutePlanUseCase::Create)
    singleOf(RoutePlanUseCase::Replace)

    // These repositories are listed after the use cases that depend on them, which works because
    // Koin only looks them up when a use case is first built.
    singleOf(::FirebaseRouteRepositoryImpl) { bind<FirebaseRouteRepository>() }
    singleOf(::RemoveRouteRepositoryImpl) { bind<RemoveRouteRepository>() }
    singleOf(::SavedRouteFilterRepositoryImpl) { bind<SavedRouteFilterRepository>() }

    // A view model per screen: a screen's closing clears its view model (and cancels its scope).
    factoryOf(::RouteNameDefinitionViewModel)
    // Every injection of one of these view models gets a fresh instance, unlike everything else in
    // this module.
    factoryOf(::RouteNameTakenViewModel)
    factoryOf(::RouteNameResultViewModel)
    factoryOf(::SavedRouteListViewModel)
    factoryOf(::RouteRemoveWarningViewModel)

    singleOf(GuidanceStartRestrictionUseCase::OpenFarFromStartDescription)
    singleOf(GuidanceStartRestrictionUseCase::CloseFarFromStartDescription)

    // The formatters are singletons, so a single instance is shared by every view model and use
    // case that receives one.
    singleOf(::RouteColorFormat)
    singleOf(::RouteNameFormat)
    singleOf(::RestrictionImageFormat)
    // The alias keeps this selection-domain type apart from the plan-domain RouteNameUseCase
    // imported above; without it the two imports would clash by name.
    singleOf(SelectionRouteNameUseCase::Define)
    singleOf(RouteSummaryUseCase::ObserveRouteDetails)
    singleOf(RouteSummaryUseCase::NavigateBack)
    singleOf(RouteSummaryUseCase::NavigateToStreetView)
    singleOf(RouteSummaryUseCase::NavigateToSaveOnFuel)
    singleOf(GoBackUseCase::Clear)
    singleOf(RouteSummaryUseCase::NavigateToCheapestFuel)
    singleOf(RouteSummaryUseCase::Close)
    singleOf(RouteSummaryUseCase::Open)
    singleOf(RouteSummaryUseCase::RequestNotificationPermission)

    singleOf(ItemOverviewUseCase::GoToItemOverview)
    singleOf(ItemOverviewUseCase::SelectPoi)
    singleOf(ItemOverviewUseCase::AddToRoute)
    // Observe, Store, OnNext and OnPrevious are four separate singletons, so any value they have
    // in common must come through a dependency they share, not from one object.
    singleOf(ItemOverviewIdUseCase::Observe)
    singleOf(ItemOverviewIdUseCase::Store)
    singleOf(ItemOverviewIdUseCase::OnNext)
    singleOf(SelectionModeUseCase::Store)
    singleOf(ItemOverviewIdUseCase::OnPrevious)
    singleOf(ItemOverviewListUseCase::Observe)
}
