/*
 * An empty interface that declares no methods or constants of its own.
 */
package trucker.feature.favorite.definition.domain;

public interface FavoriteCandidateRepository {
}
