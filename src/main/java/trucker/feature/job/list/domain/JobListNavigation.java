package trucker.feature.job.list.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface JobListNavigation {

    void navigateToAppliedFeedBack();

    void navigateToExperience();

    void navigateToMyProfile();

    void navigateToProfileWizard();
}
