/*
 * A use case that closes the route calculation summary. When invoked, it first runs the injected
 * clear-routes use case for upcoming POIs through ViewGroupUtils.invoke, then calls goBack, and it
 * returns Unit. The routes are cleared before the screen is left. The injected
 * RouteCalculationNavigation is cast to Navigation, so any other implementation fails with a
 * ClassCastException.
 */
package trucker.feature.route.calculation.domain;

import androidx.transition.ViewGroupUtils;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase$ClearRoutes;
import trucker.library.architecture.domain.UseCase;

public final class RouteCalculationSummaryUseCase$Close implements UseCase {
    public final UpcomingPoiUseCase$ClearRoutes clearUpcomingPois;
    public final RouteCalculationNavigation navigation;

    public RouteCalculationSummaryUseCase$Close(UpcomingPoiUseCase$ClearRoutes clearUpcomingPois, RouteCalculationNavigation navigation) {
        this.clearUpcomingPois = clearUpcomingPois;
        this.navigation = navigation;
    }

    @Override
    public final Object invoke(Unit unit) {
        ViewGroupUtils.invoke(this.clearUpcomingPois);
        ((Navigation) this.navigation).goBack();
        return Unit.INSTANCE;
    }
}
