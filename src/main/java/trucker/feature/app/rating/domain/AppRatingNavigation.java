package trucker.feature.app.rating.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface AppRatingNavigation {

    void goToDiscover();

    void goToFeedbackFeature();
}
