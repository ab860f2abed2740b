package trucker.feature.favorite.list.data;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.favorite.list.domain.SelectedFavoriteRepository;

/**
 * Null means nothing is selected; Clear restores this starting state.
 */
public final class SelectedFavoriteRepositoryImpl implements SelectedFavoriteRepository {

    public final StateFlowImpl values;

    public SelectedFavoriteRepositoryImpl() {
        super();
        this.values = StateFlowKt.MutableStateFlow(null);
    }

}
