package trucker.feature.profile.verification.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface ProfileVerificationNavigation {

    void exitApp();

    void goToConfirm();

    void goToDiscover();

    void goToStartUsing();
}
