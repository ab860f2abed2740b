/*
 * Clears the stored query evolution by replacing the repository's list with the empty list, then
 * returns Unit.
 */
package trucker.common.search.domain;

import kotlin.Unit;
import kotlin.collections.EmptyList;

import trucker.common.search.data.SearchQueryEvolutionRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class SearchQueryEvolutionUseCase$Reset implements UseCase {

    public final SearchQueryEvolutionRepository repository;

    public SearchQueryEvolutionUseCase$Reset(SearchQueryEvolutionRepository repository) {
        this.repository = repository;
    }

    /**
     * The repository must be a SearchQueryEvolutionRepositoryImpl; any other makes the cast below
     * throw ClassCastException.
     */
    @Override
    public final Object invoke(Unit input) {
        ((SearchQueryEvolutionRepositoryImpl) repository).values = EmptyList.INSTANCE;
        return Unit.INSTANCE;
    }
}
