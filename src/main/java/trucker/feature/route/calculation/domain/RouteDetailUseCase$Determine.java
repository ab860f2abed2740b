/*
 * Holds a RouteDetailRepository and exposes no operation beyond that stored field.
 */
package trucker.feature.route.calculation.domain;

public final class RouteDetailUseCase$Determine {
    public final RouteDetailRepository repository;

    public RouteDetailUseCase$Determine(RouteDetailRepository repository) {
        this.repository = repository;
    }
}
