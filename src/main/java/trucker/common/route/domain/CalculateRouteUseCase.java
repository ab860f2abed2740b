/*
 * Holds a CalculateRouteRepository passed in at construction and defines no operations of its own.
 */
package trucker.common.route.domain;

public final class CalculateRouteUseCase {
    public final CalculateRouteRepository calculateRouteRepository;

    public CalculateRouteUseCase(CalculateRouteRepository calculateRouteRepository) {
        this.calculateRouteRepository = calculateRouteRepository;
    }
}
