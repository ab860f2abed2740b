package trucker.feature.guidance.resume.domain;

/**
 * Declares no members, so this type alone gives callers nothing to call.
 */
public interface ResumeGuidanceNavigation {
}
