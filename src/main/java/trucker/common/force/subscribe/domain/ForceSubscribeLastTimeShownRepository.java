/*
 * When the force-subscribe message was last shown, in epoch milliseconds; null when never.
 */
package trucker.common.force.subscribe.domain;

import trucker.library.depot.data.Depot;

public interface ForceSubscribeLastTimeShownRepository extends Depot<Long> {
}
