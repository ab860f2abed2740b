/*
 * Holds the current favorite search request in a state flow, along with the Firebase favorite
 * repository and result converter, for the favorite search use cases that cast to this class to
 * reach them.
 */
package trucker.common.favorite.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.favorite.domain.FavoriteSearchRepository;
import trucker.common.favorite.domain.FirebaseFavoriteRepository;
import trucker.common.favorite.model.QueryWithCoordinate;
import trucker.common.place.model.Query;

public final class FavoriteSearchRepositoryImpl implements FavoriteSearchRepository {
	public final FavoriteSearchResultConverter favoriteSearchResultConverter;
	public final MutableStateFlow<QueryWithCoordinate> values;
	public final FirebaseFavoriteRepository repository;

	public FavoriteSearchRepositoryImpl(FirebaseFavoriteRepository firebaseFavoriteRepository, FavoriteSearchResultConverter favoriteSearchResultConverter) {
		// Both arguments are null-checked here, throwing NullPointerException before any field is
		// set.
		firebaseFavoriteRepository.getClass();
		favoriteSearchResultConverter.getClass();
		this.repository = firebaseFavoriteRepository;
		this.favoriteSearchResultConverter = favoriteSearchResultConverter;
		// Starts with an empty query and no coordinate, so the flow has a value before the first
		// request.
		this.values = StateFlowKt.MutableStateFlow(new QueryWithCoordinate(Query.Empty.INSTANCE, null));
	}
}
