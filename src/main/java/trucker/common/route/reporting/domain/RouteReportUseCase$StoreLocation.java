/*
 * Holds the route report repository it is built with; it declares no other fields or methods.
 */
package trucker.common.route.reporting.domain;

public final class RouteReportUseCase$StoreLocation {

    public final RouteReportRepository routeReportRepository;

    public RouteReportUseCase$StoreLocation(RouteReportRepository routeReportRepository) {
        this.routeReportRepository = routeReportRepository;
    }
}
