/*
 * Use case that exposes the current refinement source as a read-only StateFlow, which holds Empty
 * until Store replaces it. It casts the repository to PlaceRefinementSourceRepositoryImpl, so
 * other implementations fail with ClassCastException.
 */
package trucker.common.place.refinement.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.place.refinement.data.PlaceRefinementSourceRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class PlaceRefinementSourceUseCase$Observe implements UseCase {
    public final PlaceRefinementSourceRepository repository;

    public PlaceRefinementSourceUseCase$Observe(PlaceRefinementSourceRepository repository) {
        if (repository == null) {
            throw new NullPointerException("parameter repository is null");
        }
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit unit) {
        if (unit == null) {
            throw new NullPointerException("parameter param is null");
        }
        // A StateFlow gives each new collector its current value first, so late observers still
        // see the last stored source.
        return StateFlowKt.asStateFlow(((PlaceRefinementSourceRepositoryImpl) this.repository).values);
    }
}
