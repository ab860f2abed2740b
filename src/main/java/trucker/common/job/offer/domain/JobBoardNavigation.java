package trucker.common.job.offer.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface JobBoardNavigation {

    void jobList();
}
