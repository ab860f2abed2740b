package trucker.feature.poi.details.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface PoiDetailsNavigation {

    void goToGuidance();

    void toGuidance();

    void toPoiReviews();

    void toReview(int rating);

    void toUnknownCurrentLocationAlert();
}
