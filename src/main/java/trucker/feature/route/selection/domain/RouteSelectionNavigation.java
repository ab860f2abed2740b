package trucker.feature.route.selection.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface RouteSelectionNavigation {

    void closeFarFromStartDescription();

    void goBack();

    void goToGuidance();

    void goToRecommendationOfCacheMode();

    void goToRouteDefinition();

    void navigateToCheapestFuel();

    void navigateToStreetView();

    void openFarFromStartDescription();

    int toPoiDetail();

    void toRouteSummary(boolean singleTop);
}
