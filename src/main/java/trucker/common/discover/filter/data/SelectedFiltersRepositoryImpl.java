/*
 * Holds the Explore filter selection in memory as a state flow and hands out the mutable flow
 * itself, so callers can both read it and replace it.
 */
package trucker.common.discover.filter.data;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.discover.filter.domain.SelectedFiltersRepository;
import trucker.common.discover.filter.model.SelectedFilters;

public final class SelectedFiltersRepositoryImpl implements SelectedFiltersRepository {
   /**
    * Starts with no category (null) and an empty item list.
    */
   public final MutableStateFlow<SelectedFilters> values = StateFlowKt.MutableStateFlow(new SelectedFilters(null, CollectionsKt.emptyList()));

   @Override
   public MutableStateFlow<SelectedFilters> getValues() {
      return values;
   }
}
