/*
 * Marker interface for locally stored config, declaring no methods.
 */
package trucker.common.config.domain;

public interface LocalConfigRepository {
}
