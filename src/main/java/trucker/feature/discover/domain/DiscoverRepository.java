/*
 * Declares no members, so it serves only as a type to implement or inject.
 */
package trucker.feature.discover.domain;

public interface DiscoverRepository {
}
