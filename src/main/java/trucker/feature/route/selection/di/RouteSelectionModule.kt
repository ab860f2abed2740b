/*
 * Declares the Koin module for the route-selection use cases, pulling in
 * routeSelectionScreensModule and registering every use case here, plus TrafficDelayFormat, as a
 * factory. Each get() of one of these types therefore yields a fresh instance. Constructor
 * arguments are filled by get(), which Koin resolves from each parameter's declared type. Use
 * cases built from other use cases here, such as EditOrStart, ObserveUpcomingPoi,
 * ShowCheapestFuelDetail and GuidanceStartRestrictionUseCase.Observe, get new instances of those
 * through the same factories.
 */
package trucker.feature.route.selection.di

import org.koin.dsl.module
import trucker.feature.route.selection.domain.CheapestFuelBannerUseCase
import trucker.feature.route.selection.domain.CheapestFuelSavingUseCase
import trucker.feature.route.selection.domain.GuidanceStartRestrictionUseCase
import trucker.feature.route.selection.domain.HideOverviewMarkersUseCase
import trucker.feature.route.selection.domain.ItemOverviewListUseCase
import trucker.feature.route.selection.domain.ItemOverviewUseCase
import trucker.feature.route.selection.domain.RouteCacheModeWarningUseCase
import trucker.feature.route.selection.domain.RouteWaypointUseCase
import trucker.feature.route.selection.domain.SelectedRouteUseCase
import trucker.feature.route.selection.domain.SelectionModeUseCase
import trucker.feature.route.selection.domain.SendRouteReportUseCase
import trucker.feature.route.selection.domain.ShowDieselPricesUseCase
import trucker.feature.route.selection.presentation.TrafficDelayFormat

val routeSelectionModule = module {
    // includes merges the screens module's definitions into this one, so loading
    // routeSelectionModule also loads them.
    includes(routeSelectionScreensModule)

    // factory, not single, so no state is kept in the use case object between get() calls.
    factory<SelectionModeUseCase.Observe> {
        SelectionModeUseCase.Observe(get())
    }
    factory<ItemOverviewListUseCase.Load> {
        ItemOverviewListUseCase.Load(get())
    }
    factory<ItemOverviewListUseCase.Store> {
        ItemOverviewListUseCase.Store(get())
    }
    factory<ItemOverviewUseCase.ObserveItemOverview> {
        // Kotlin accepts a positional argument after a named one only when the named one sits in
        // its declared position. observeItemOverviewId must therefore remain the second
        // constructor parameter, or this call stops compiling.
        ItemOverviewUseCase.ObserveItemOverview(
            get(),
            observeItemOverviewId = get(),
            get()
        )
    }
    factory<ItemOverviewUseCase.ObserveItemOverviewPosition> {
        ItemOverviewUseCase.ObserveItemOverviewPosition(
            get(),
            get()
        )
    }
    // No dependencies, so no get() calls.
    factory<ItemOverviewUseCase.CheckAvoidRestriction> { ItemOverviewUseCase.CheckAvoidRestriction() }
    factory<SelectedRouteUseCase.Observe> {
        SelectedRouteUseCase.Observe(
            get(),
            get(),
            get(),
            get()
        )
    }
    // Named navigation argument; Edit has this single dependency.
    factory<SelectedRouteUseCase.Edit> { SelectedRouteUseCase.Edit(navigation = get()) }
    factory<SelectedRouteUseCase.Start> {
        SelectedRouteUseCase.Start(
            get(),
            navigation = get()
        )
    }
    // edit and start come from the Edit and Start factories above, so each call builds new
    // instances of both.
    factory<SelectedRouteUseCase.EditOrStart> {
        SelectedRouteUseCase.EditOrStart(
            loadDevTools = get(),
            edit = get(),
            start = get()
        )
    }
    factory<SelectedRouteUseCase.Close> {
        SelectedRouteUseCase.Close(
            get(),
            get(),
            navigation = get()
        )
    }
    // All four arguments are named. The third, observeSelectedRoute, is filled with a
    // SelectedRouteTagUseCase.Observe, because get() follows the parameter type rather than the
    // name.
    factory<SelectedRouteUseCase.ObserveUpcomingPoi> {
        SelectedRouteUseCase.ObserveUpcomingPoi(
            checkProfileForPromo = get(),
            observeShowUpcomingPoi = get(),
            observeSelectedRoute = get(),
            observeRoutesUpcomingPoi = get()
        )
    }
    factory<SelectedRouteUseCase.ObserveShowUpcomingPoi> {
        SelectedRouteUseCase.ObserveShowUpcomingPoi(get())
    }
    factory<TrafficDelayFormat> {
        TrafficDelayFormat(
            get(),
            get()
        )
    }
    factory<RouteCacheModeWarningUseCase.CloseWarning> {
        RouteCacheModeWarningUseCase.CloseWarning(get())
    }
    // navigation is named in first position, and the positional second argument resolves to a
    // RouteWaypointUseCase.ShowDetail from the factory below.
    factory<RouteWaypointUseCase.ShowCheapestFuelDetail> {
        RouteWaypointUseCase.ShowCheapestFuelDetail(
            navigation = get(),
            get()
        )
    }
    factory<RouteWaypointUseCase.ShowDetail> {
        RouteWaypointUseCase.ShowDetail(
            get(),
            navigation = get()
        )
    }
    // All six arguments are positional. Each get() picks its type from the matching constructor
    // parameter, so the call stays correct as long as the parameter types remain distinct.
    factory<RouteWaypointUseCase.Add> {
        RouteWaypointUseCase.Add(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    factory<CheapestFuelSavingUseCase.ObserveShow> {
        CheapestFuelSavingUseCase.ObserveShow(repository = get())
    }
    factory<CheapestFuelBannerUseCase.LogShowFuelCard> {
        CheapestFuelBannerUseCase.LogShowFuelCard(get())
    }
    factory<CheapestFuelSavingUseCase.Close> {
        CheapestFuelSavingUseCase.Close(
            repository = get(),
            get()
        )
    }
    // loadAvoids is named in its own fifth position, which lets the positional get() calls on
    // either side keep working.
    factory<SendRouteReportUseCase.Start> {
        SendRouteReportUseCase.Start(
            get(),
            get(),
            get(),
            get(),
            loadAvoids = get(),
            get(),
            get()
        )
    }
    factory<SendRouteReportUseCase.SelectRoute> {
        SendRouteReportUseCase.SelectRoute(
            loadRoutes = get(),
            get(),
            storeSelectedRoad = get()
        )
    }
    factory<HideOverviewMarkersUseCase.Observe> {
        HideOverviewMarkersUseCase.Observe(repository = get())
    }
    factory<HideOverviewMarkersUseCase.Toggle> {
        HideOverviewMarkersUseCase.Toggle(repository = get())
    }
    factory<ShowDieselPricesUseCase.Observe> {
        ShowDieselPricesUseCase.Observe(repository = get())
    }
    factory<ShowDieselPricesUseCase.Toggle> {
        ShowDieselPricesUseCase.Toggle(repository = get())
    }
    factory<GuidanceStartRestrictionUseCase.LocationFarFromStart> {
        GuidanceStartRestrictionUseCase.LocationFarFromStart(measureController = get())
    }
    // The first two arguments are positional (selected-route observer and location updates); the
    // three restriction inputs are named in their declared order.
    factory<GuidanceStartRestrictionUseCase.Observe> {
        GuidanceStartRestrictionUseCase.Observe(
            get(),
            get(),
            locationFarFromStart = get(),
            showBackgroundPermissionPrompt = get(),
            showNotificationPermissionPrompt = get()
        )
    }
    // The positional third argument is the DelayMillis value, resolved by type like the other
    // dependencies.
    factory<GuidanceStartRestrictionUseCase.ShowBackgroundPermissionPrompt> {
        GuidanceStartRestrictionUseCase.ShowBackgroundPermissionPrompt(
            checkPermission = get(),
            repository = get(),
            get()
        )
    }
}
