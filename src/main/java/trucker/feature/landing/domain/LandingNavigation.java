package trucker.feature.landing.domain;

/**
 * Where landing goes once start-up has finished.
 */
public interface LandingNavigation {

    void goToDiscover();

    void goToNotification();

    void goToRatingBooster();

    void goToProfileWebVerification();
}
