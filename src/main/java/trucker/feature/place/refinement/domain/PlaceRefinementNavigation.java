package trucker.feature.place.refinement.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface PlaceRefinementNavigation {

    void goBack();

    void showStreetView();
}
