/*
 * An empty interface for the automatic maps update setting.
 */
package trucker.common.offline.domain;

public interface AutomaticMapsUpdateRepository {
}
