/*
 * Domain interface for the video ads last-shown store, declaring no members.
 */
package trucker.common.video.ads.domain;

public interface VideoAdsLastTimeShownRepository {
}
