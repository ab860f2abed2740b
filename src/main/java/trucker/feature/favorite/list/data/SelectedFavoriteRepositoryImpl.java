/*
 * Holds the selected favorite in a MutableStateFlow that starts at null, meaning no selection. The
 * SelectedFavoriteUseCase classes read and write it.
 */
package trucker.feature.favorite.list.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.favorite.model.Favorite;

import trucker.feature.favorite.list.domain.SelectedFavoriteRepository;

public final class SelectedFavoriteRepositoryImpl implements SelectedFavoriteRepository {

    public final MutableStateFlow<Favorite> values;

    public SelectedFavoriteRepositoryImpl() {
        super();
        this.values = StateFlowKt.MutableStateFlow(null);
    }

}
