package trucker.common.discover.filter.data;

import kotlin.collections.EmptyList;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.discover.filter.domain.SelectedFiltersRepository;
import trucker.common.discover.filter.model.SelectedFilters;

public final class SelectedFiltersRepositoryImpl implements SelectedFiltersRepository {
   /**
    * Starts with a null first field and an empty list, and subscribers receive this before any
    * store.
    */
   public final StateFlowImpl values = StateFlowKt.MutableStateFlow(new SelectedFilters(null, EmptyList.INSTANCE));
}
