package trucker.common.feedback.domain;

import trucker.library.depot.data.Depot;

/**
 * Whether the user asked not to be asked to rate routes.
 */
public interface RouteFeedbackAcceptedRepository extends Depot<Boolean> {}
