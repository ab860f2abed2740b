package trucker.common.favorite.data;

import kotlin.collections.EmptyList;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.favorite.domain.DiscoverFavoritesRepository;

public final class DiscoverFavoritesRepositoryImpl implements DiscoverFavoritesRepository {
	/**
	 * Starts as an empty list, so observers see no favorites until a value is set.
	 */
	public final StateFlowImpl values = StateFlowKt.MutableStateFlow(EmptyList.INSTANCE);
}
