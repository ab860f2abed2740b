package trucker.common.feedback.domain;

import trucker.library.depot.data.Depot;

/**
 * When the user last asked to be reminded later, in epoch milliseconds.
 */
public interface RemindLaterMillisRepository extends Depot<Long> {}
