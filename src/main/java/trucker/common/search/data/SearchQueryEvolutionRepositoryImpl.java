package trucker.common.search.data;

import java.util.List;

import trucker.common.search.domain.SearchQueryEvolutionRepository;

public final class SearchQueryEvolutionRepositoryImpl implements SearchQueryEvolutionRepository {
    /**
     * Starts as null; Reset later assigns the shared empty list.
     */
    public List values;
}
