/*
 * Publishes a favorite search request by writing the given QueryWithCoordinate into
 * FavoriteSearchRepositoryImpl's state flow, where FavoriteSearchUseCase$Observe picks it up.
 */
package trucker.common.favorite.domain;

import kotlin.Unit;

import trucker.common.favorite.data.FavoriteSearchRepositoryImpl;
import trucker.common.favorite.model.QueryWithCoordinate;
import trucker.library.architecture.domain.UseCase;

public final class FavoriteSearchUseCase$Request implements UseCase {
	public final FavoriteSearchRepository repository;

	public FavoriteSearchUseCase$Request(FavoriteSearchRepository favoriteSearchRepository) {
		favoriteSearchRepository.getClass();
		this.repository = favoriteSearchRepository;
	}

	@Override
	public final Object invoke(Object input) {
		// Callers must pass a QueryWithCoordinate or this cast throws.
		QueryWithCoordinate queryWithCoordinate = (QueryWithCoordinate) input;
		queryWithCoordinate.getClass();
		FavoriteSearchRepositoryImpl favoriteSearchRepositoryImpl = (FavoriteSearchRepositoryImpl) this.repository;
		// With a null expected value the state is replaced unconditionally, and as with any
		// StateFlow a value equal to the current one is not emitted again.
		favoriteSearchRepositoryImpl.values.updateState(null, queryWithCoordinate);
		return Unit.INSTANCE;
	}
}
