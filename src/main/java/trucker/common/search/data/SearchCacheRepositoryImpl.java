package trucker.common.search.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.search.model.QueryWithResults;

import trucker.common.search.domain.SearchCacheRepository;

public final class SearchCacheRepositoryImpl implements SearchCacheRepository {

    /**
     * The last query and its results; no query until a search or a stored query.
     */
    public final MutableStateFlow<QueryWithResults> values = StateFlowKt.MutableStateFlow(QueryWithResults.Companion.getEMPTY());

}
