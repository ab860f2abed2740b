/*
 * Holds the route report repository it is built with; it declares no other fields or methods.
 */
package trucker.common.route.reporting.domain;

public final class RouteReportUseCase$StoreFinishedRoad {

    public final RouteReportRepository routeReportRepository;

    public RouteReportUseCase$StoreFinishedRoad(RouteReportRepository routeReportRepository) {
        this.routeReportRepository = routeReportRepository;
    }
}
