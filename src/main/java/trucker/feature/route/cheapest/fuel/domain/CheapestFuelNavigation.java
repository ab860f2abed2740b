package trucker.feature.route.cheapest.fuel.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface CheapestFuelNavigation {

    void navigateToPoiDetail();
}
