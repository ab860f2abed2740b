/*
 * Keeps the sequence of defined queries a search went through in the repository's values list.
 * Update appends each defined query, Reset empties the list, and Load wraps the current list in a
 * SearchQueryEvolution. All three cast the repository to SearchQueryEvolutionRepositoryImpl and
 * share state only through that instance's field.
 */
package trucker.common.search.domain;

import androidx.annotation.NonNull;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import trucker.common.place.model.Query;
import trucker.common.search.data.SearchQueryEvolutionRepositoryImpl;
import trucker.common.search.model.SearchQueryEvolution;
import trucker.library.architecture.domain.UseCase;

public final class SearchQueryEvolutionUseCase {

    /**
     * The private constructor leaves the class as a holder for its nested use cases.
     */
    private SearchQueryEvolutionUseCase() {
    }

    public static final class Load implements UseCase<Unit, SearchQueryEvolution> {

        public final SearchQueryEvolutionRepository repository;

        public Load(SearchQueryEvolutionRepository repository) {
            this.repository = repository;
        }

        @Override
        @NonNull
        public final SearchQueryEvolution invoke(Unit input) {
            return new SearchQueryEvolution(
                    ((SearchQueryEvolutionRepositoryImpl) repository).values
            );
        }
    }

    public static final class Reset implements UseCase<Unit, Unit> {

        public final SearchQueryEvolutionRepository repository;

        public Reset(SearchQueryEvolutionRepository repository) {
            this.repository = repository;
        }

        @Override
        public final Unit invoke(Unit input) {
            ((SearchQueryEvolutionRepositoryImpl) repository).values = CollectionsKt.emptyList();
            return Unit.INSTANCE;
        }
    }

    public static final class Update implements UseCase<Query.Defined, Unit> {

        public final SearchQueryEvolutionRepository repository;

        public Update(SearchQueryEvolutionRepository repository) {
            this.repository = repository;
        }

        // Appends the defined query to the stored evolution.
        @Override
        public final Unit invoke(Query.Defined input) {
            SearchQueryEvolutionRepositoryImpl repositoryImpl = (SearchQueryEvolutionRepositoryImpl) repository;
            // plus builds a new list with the query at the end, for example [a, b] plus c gives
            // [a, b, c]. Duplicates are kept, so a query defined twice appears twice.
            repositoryImpl.values = CollectionsKt.plus(repositoryImpl.values, input);
            return Unit.INSTANCE;
        }
    }
}
