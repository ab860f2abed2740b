/*
 * Keeps the selected search result in a state flow that collectors can observe; it holds null
 * until a result is set.
 */
package trucker.common.search.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.place.model.SearchResult;
import trucker.common.search.domain.SelectedSearchResultRepository;

public final class SelectedSearchResultRepositoryImpl implements SelectedSearchResultRepository {
    public final MutableStateFlow<SearchResult> values = StateFlowKt.MutableStateFlow(null);
}
