package trucker.common.video.ads.domain;

import trucker.library.depot.data.Depot;

/**
 * Whether the loyal-user message was already shown.
 */
public interface LoyalRepository extends Depot<Boolean> {
}
