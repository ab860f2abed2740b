/*
 * Declares an empty interface; the restriction use cases cast it to RestrictionRepositoryImpl.
 */
package trucker.feature.restriction.domain;

public interface RestrictionRepository {
}
