package trucker.common.search.data;

import java.util.List;

import kotlin.collections.CollectionsKt;

import trucker.common.place.model.Query;

import trucker.common.search.domain.SearchQueryEvolutionRepository;

public final class SearchQueryEvolutionRepositoryImpl implements SearchQueryEvolutionRepository {
    /**
     * The queries typed so far, oldest first; Reset empties it.
     */
    public List<Query> values = CollectionsKt.emptyList();
}
