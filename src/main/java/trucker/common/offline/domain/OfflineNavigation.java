/*
 * An empty interface for offline navigation; the Store use case casts it to Navigation.
 */
package trucker.common.offline.domain;

public interface OfflineNavigation {
}
