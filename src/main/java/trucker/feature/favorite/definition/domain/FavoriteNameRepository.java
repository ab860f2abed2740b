/*
 * Declares no methods, so the FavoriteNameUseCase classes cast it to FavoriteNameRepositoryImpl to
 * reach its state.
 */
package trucker.feature.favorite.definition.domain;

public interface FavoriteNameRepository {
}
