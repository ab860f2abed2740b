package trucker.common.place.refinement.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface PlaceNavigation {

    void navigateToPlaceRefinement();
}
