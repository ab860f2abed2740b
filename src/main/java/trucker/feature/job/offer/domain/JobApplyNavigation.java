package trucker.feature.job.offer.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface JobApplyNavigation {

    void navigateBack();

    void noNavigateJobList();

    void noNavigateWorkerProfile();
}
