package trucker.feature.guidance.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface GuidanceFeatureNavigation {

    void goBack();

    void pop();

    void routeCalculation();

    /** Leaves guidance, then takes the given action: one of those returned below. */
    void setBackNavigation(int actionId);

    /** The action to the route save screen. */
    int toDrivingOptionSave();

    void toItinerary();

    /** Opens the POI overview from route selection; returns the action that leaves finished guidance for Explore, where POI details show. */
    int toPoiDetail();
}
