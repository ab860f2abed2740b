package trucker.feature.route.calculation.domain;

/**
 * Close and ConfirmRoute cast this to Navigation, so implementations must be Navigation instances.
 */
public interface RouteCalculationNavigation {
}
