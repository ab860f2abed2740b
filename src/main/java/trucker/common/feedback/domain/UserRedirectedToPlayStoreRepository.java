package trucker.common.feedback.domain;

import trucker.library.depot.data.Depot;

/**
 * Whether the user was already sent to the store listing.
 */
public interface UserRedirectedToPlayStoreRepository extends Depot<Boolean> {}
