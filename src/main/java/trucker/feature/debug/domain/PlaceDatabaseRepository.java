/*
 * Declares no methods, so an implementation has nothing to supply.
 */
package trucker.feature.debug.domain;

public interface PlaceDatabaseRepository {
}
