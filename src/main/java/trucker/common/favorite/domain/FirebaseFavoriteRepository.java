/*
 * Empty interface; FavoriteSearchUseCase$Observe casts it to FirebaseFavoriteRepositoryImpl to
 * reach auth.
 */
package trucker.common.favorite.domain;

public interface FirebaseFavoriteRepository {

}
