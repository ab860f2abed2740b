package trucker.feature.profile.verification.domain;

/**
 * Declares no members, so it serves only as a type.
 */
public interface ProfileVerificationNavigation {
}
