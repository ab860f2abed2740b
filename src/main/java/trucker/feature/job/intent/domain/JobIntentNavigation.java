package trucker.feature.job.intent.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface JobIntentNavigation {

    void goBack();

    void goBackToJobList();

    void goToDiscover();

    void goToIntent();

    void goToProfile();
}
