package trucker.feature.revenue.cat.domain;

import trucker.library.depot.data.Depot;

/**
 * The stored time in epoch milliseconds; 0 while nothing is stored.
 */
public interface SubscribeInitTimestampRepository extends Depot<Long> {
}
