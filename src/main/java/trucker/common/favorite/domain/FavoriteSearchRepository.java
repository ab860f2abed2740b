/*
 * Empty interface; the use cases cast it to FavoriteSearchRepositoryImpl.
 */
package trucker.common.favorite.domain;

public interface FavoriteSearchRepository {

}
