/*
 * Use case that returns the close-action flow in a read-only shared form. It works only when the
 * repository is a PlaceRefinementCloseActionRepositoryImpl; any other implementation fails the
 * cast with ClassCastException.
 */
package trucker.common.place.refinement.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.place.refinement.data.PlaceRefinementCloseActionRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class PlaceRefinementCloseActionUseCase$Observe implements UseCase {
    public final PlaceRefinementCloseActionRepository repository;

    public PlaceRefinementCloseActionUseCase$Observe(PlaceRefinementCloseActionRepository repository) {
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
        // Wraps the same values flow that the Store use case emits into, so callers can collect
        // actions but cannot emit them.
        return StateFlowKt.asSharedFlow(((PlaceRefinementCloseActionRepositoryImpl) this.repository).values);
    }
}
