package trucker.feature.poi.reviews.domain;

/**
 * The use cases cast this to Navigation, so implementations must be Navigation.
 */
public interface PoiReviewsNavigation {
}
