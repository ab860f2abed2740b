package trucker.feature.tutorial.domain;

/**
 * Declares no methods, so implementing it adds nothing beyond the type itself.
 */
public interface TutorialShownRepository {
}
