package trucker.common.profile.domain;

/**
 * Declares no members, so implementations have nothing to provide here.
 */
public interface ProfileRepository {
}
