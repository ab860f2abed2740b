/*
 * An empty interface for the route cache mode setting.
 */
package trucker.common.offline.domain;

public interface RouteCacheModeRepository {
}
