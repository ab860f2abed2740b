/*
 * When the force-subscribe info was first checked, in epoch milliseconds; null before that.
 */
package trucker.common.force.subscribe.domain;

import trucker.library.depot.data.Depot;

public interface ForceSubscribeInitTimestampRepository extends Depot<Long> {
}
