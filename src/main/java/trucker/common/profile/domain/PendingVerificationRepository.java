/*
 * Adds nothing to Depot<Boolean>; PendingVerificationRepositoryImpl backs it with a
 * settings-storage depot.
 */
package trucker.common.profile.domain;

import trucker.library.depot.data.Depot;

public interface PendingVerificationRepository extends Depot<Boolean> {
}
