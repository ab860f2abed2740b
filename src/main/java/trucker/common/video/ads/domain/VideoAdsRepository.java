/*
 * Domain interface for video ads data; it declares no members.
 */
package trucker.common.video.ads.domain;

public interface VideoAdsRepository {
}
