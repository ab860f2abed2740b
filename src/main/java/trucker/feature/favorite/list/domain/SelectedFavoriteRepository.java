/*
 * Declares no methods; the SelectedFavoriteUseCase classes cast it to
 * SelectedFavoriteRepositoryImpl.
 */
package trucker.feature.favorite.list.domain;

public interface SelectedFavoriteRepository {
}
