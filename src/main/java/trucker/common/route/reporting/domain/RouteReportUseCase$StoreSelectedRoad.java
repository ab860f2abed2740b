/*
 * Holds the route report repository it is built with; it declares no other fields or methods.
 */
package trucker.common.route.reporting.domain;

public final class RouteReportUseCase$StoreSelectedRoad {

    public final RouteReportRepository routeReportRepository;

    public RouteReportUseCase$StoreSelectedRoad(RouteReportRepository routeReportRepository) {
        this.routeReportRepository = routeReportRepository;
    }
}
