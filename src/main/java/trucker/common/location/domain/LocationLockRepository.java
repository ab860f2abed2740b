/*
 * Declares a member-less repository type for location locking.
 */
package trucker.common.location.domain;

public interface LocationLockRepository {
}
