/*
 * Wraps the repository's current query list in a SearchQueryEvolution and returns it; the Unit
 * input is ignored.
 */
package trucker.common.search.domain;

import kotlin.Unit;

import trucker.common.search.data.SearchQueryEvolutionRepositoryImpl;
import trucker.common.search.model.SearchQueryEvolution;
import trucker.library.architecture.domain.UseCase;

public final class SearchQueryEvolutionUseCase$Load implements UseCase {

    public final SearchQueryEvolutionRepository repository;

    public SearchQueryEvolutionUseCase$Load(SearchQueryEvolutionRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit input) {
        // The cast needs a SearchQueryEvolutionRepositoryImpl, or it throws ClassCastException.
        // Update and Reset assign a new list instead of changing this one.
        return new SearchQueryEvolution(
                ((SearchQueryEvolutionRepositoryImpl) repository).values
        );
    }
}
