package trucker.feature.guidance.resume.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface ResumeGuidanceNavigation {

    void goBack();

    void toLocationUnavailable();

    void toResumeGuidanceDialog();
}
