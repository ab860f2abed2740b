/*
 * Holds the current favorites filter in a MutableStateFlow that starts at FavoriteFilter.DEFAULT,
 * so a value exists before any write.
 */
package trucker.feature.favorite.list.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.favorite.list.domain.FavoriteFilterRepository;
import trucker.feature.favorite.list.model.FavoriteFilter;

public final class FavoriteFilterRepositoryImpl implements FavoriteFilterRepository {

    /**
     * This field is public and mutable, so any holder of the instance can write it.
     */
    public final MutableStateFlow<FavoriteFilter> values;

    public FavoriteFilterRepositoryImpl() {
        super();
        this.values = StateFlowKt.MutableStateFlow(FavoriteFilter.DEFAULT);
    }

}
