package trucker.feature.poi.reviews.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface PoiReviewsNavigation {

    void goBack();

    void goToMap();

    void goToReview();

    void goToTakePhoto();
}
