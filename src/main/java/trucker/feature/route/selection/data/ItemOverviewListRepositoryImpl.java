package trucker.feature.route.selection.data;

import kotlin.collections.EmptyList;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.route.selection.domain.ItemOverviewListRepository;

/**
 * Starts as the empty list, never null; ItemOverviewListUseCase.Store rejects null lists before
 * replacing it.
 */
public final class ItemOverviewListRepositoryImpl implements ItemOverviewListRepository {
    public final MutableStateFlow values;

    public ItemOverviewListRepositoryImpl() {
        this.values = StateFlowKt.MutableStateFlow(EmptyList.INSTANCE);
    }
}
