/*
 * Domain interface for the loyal-shown flag store; it declares no members.
 */
package trucker.common.video.ads.domain;

public interface LoyalRepository {
}
