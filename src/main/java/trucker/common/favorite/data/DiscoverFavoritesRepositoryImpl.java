/*
 * Holds favorites in a public MutableStateFlow that starts as an empty list, so collectors get an
 * empty list until something writes a new list to values.
 */
package trucker.common.favorite.data;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.favorite.domain.DiscoverFavoritesRepository;
import trucker.common.favorite.model.Favorite;

public final class DiscoverFavoritesRepositoryImpl implements DiscoverFavoritesRepository {
	public final MutableStateFlow<List<Favorite>> values = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
}
