package trucker.common.discover.filter.domain;

import kotlinx.coroutines.flow.MutableStateFlow;

import trucker.common.discover.filter.model.SelectedFilters;

/**
 * The filter category and items chosen on the Explore map.
 */
public interface SelectedFiltersRepository {
    MutableStateFlow<SelectedFilters> getValues();
}
