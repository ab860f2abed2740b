/*
 * Marker interface for remote config access, declaring no methods.
 */
package trucker.common.config.domain;

public interface RemoteConfigRepository {
}
