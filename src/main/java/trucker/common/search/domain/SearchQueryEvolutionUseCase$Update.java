package trucker.common.search.domain;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import trucker.common.place.model.Query$Defined;
import trucker.common.search.data.SearchQueryEvolutionRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class SearchQueryEvolutionUseCase$Update implements UseCase {

    public final SearchQueryEvolutionRepository repository;

    public SearchQueryEvolutionUseCase$Update(SearchQueryEvolutionRepository repository) {
        this.repository = repository;
    }

    // Appends the defined query's value to the stored evolution.
    @Override
    public final Object invoke(Object value) {
        // The input carries a Query$Defined; any other argument throws ClassCastException here.
        Query$Defined input = (Query$Defined) value;
        SearchQueryEvolutionRepositoryImpl repositoryImpl = (SearchQueryEvolutionRepositoryImpl) repository;
        // plus returns a new list rather than mutating, so each call copies: [a, b] plus c stores
        // a new [a, b, c].
        repositoryImpl.values = CollectionsKt.plus(repositoryImpl.values, input.value);
        return Unit.INSTANCE;
    }
}
