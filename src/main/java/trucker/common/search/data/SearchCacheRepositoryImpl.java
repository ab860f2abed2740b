package trucker.common.search.data;

import kotlinx.coroutines.flow.StateFlowImpl;

import trucker.common.search.domain.SearchCacheRepository;

public final class SearchCacheRepositoryImpl implements SearchCacheRepository {

    /**
     * Has no initializer, so it stays null until something assigns it.
     */
    public StateFlowImpl values;

}
