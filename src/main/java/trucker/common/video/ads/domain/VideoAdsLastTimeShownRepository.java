package trucker.common.video.ads.domain;

import trucker.library.depot.data.Depot;

/**
 * When a video ad last showed, in epoch milliseconds.
 */
public interface VideoAdsLastTimeShownRepository extends Depot<Long> {
}
