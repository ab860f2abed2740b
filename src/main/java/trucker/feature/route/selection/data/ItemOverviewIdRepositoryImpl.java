package trucker.feature.route.selection.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.route.selection.domain.ItemOverviewIdRepository;

/**
 * Starts at null: collectors see null until ItemOverviewIdUseCase.Store writes an id.
 */
public final class ItemOverviewIdRepositoryImpl implements ItemOverviewIdRepository {
    public final MutableStateFlow<Integer> values;

    public ItemOverviewIdRepositoryImpl() {
        this.values = StateFlowKt.MutableStateFlow(null);
    }
}
