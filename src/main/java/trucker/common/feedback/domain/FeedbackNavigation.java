package trucker.common.feedback.domain;

/**
 * Where the feedback screens lead; Navigation implements it.
 */
public interface FeedbackNavigation {

    void goBack();

    void goToGuidance();

    void goToDiscover();

    /** The general feedback form, from settings, guidance or the rating booster. */
    void toGeneral();

    /** The rate-the-app dialog, from guidance. */
    void toRateApp();

    /** The feedback-sent confirmation, from the general feedback form. */
    void toSuccess();

    /** The app's store listing, or its web page where no store app can open it. */
    void goToPlayStore();
}
