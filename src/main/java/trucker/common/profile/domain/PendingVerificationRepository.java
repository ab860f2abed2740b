package trucker.common.profile.domain;

/**
 * Implemented by PendingVerificationRepositoryImpl, which stores data under a fixed key.
 */
public interface PendingVerificationRepository {
}
