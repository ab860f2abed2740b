/*
 * Marker interface with no members, the dependency type CalculateRouteUseCase takes.
 */
package trucker.common.route.domain;

public interface CalculateRouteRepository {}
