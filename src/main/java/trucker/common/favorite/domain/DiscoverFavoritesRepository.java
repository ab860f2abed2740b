/*
 * Interface with no members; DiscoverFavoritesRepositoryImpl implements it.
 */
package trucker.common.favorite.domain;

public interface DiscoverFavoritesRepository {

}
