package trucker.feature.guidance.search.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface GuidanceSearchNavigation {

    void goToGuidance();
}
