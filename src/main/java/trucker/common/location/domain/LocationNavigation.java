/*
 * Member-less type; the location use cases cast it to the app Navigation.
 */
package trucker.common.location.domain;

public interface LocationNavigation {
}
