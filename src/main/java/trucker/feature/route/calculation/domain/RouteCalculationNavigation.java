package trucker.feature.route.calculation.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface RouteCalculationNavigation {

    void goBack();

    void toRouteCalculation();
}
