package trucker.common.feedback.domain;

import trucker.library.depot.data.Depot;

/**
 * Whether the user asked never to be asked to rate the app again.
 */
public interface NotAskRateAppAcceptedRepository extends Depot<Boolean> {}
