/*
 * Use case that pushes a close action into the repository's flow for collectors obtained through
 * the Observe use case. The generic invoke casts its argument, forwards it to the typed one and
 * returns Unit. The repository must be a PlaceRefinementCloseActionRepositoryImpl.
 */
package trucker.common.place.refinement.domain;

import kotlin.Unit;

import trucker.common.place.refinement.data.PlaceRefinementCloseActionRepositoryImpl;
import trucker.common.place.refinement.model.RefinementCloseAction;
import trucker.library.architecture.domain.UseCase;

public final class PlaceRefinementCloseActionUseCase$Store implements UseCase {
    public final PlaceRefinementCloseActionRepository repository;

    public PlaceRefinementCloseActionUseCase$Store(PlaceRefinementCloseActionRepository repository) {
        if (repository == null) {
            throw new NullPointerException("parameter repository is null");
        }
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object input) {
        // An argument of another type fails this cast with ClassCastException; null passes the
        // cast and is rejected in the typed invoke.
        invoke((RefinementCloseAction) input);
        return Unit.INSTANCE;
    }

    public final void invoke(RefinementCloseAction param) {
        if (param == null) {
            throw new NullPointerException("parameter param is null");
        }
        PlaceRefinementCloseActionRepositoryImpl placeRefinementCloseActionRepositoryImpl = (PlaceRefinementCloseActionRepositoryImpl) this.repository;
        placeRefinementCloseActionRepositoryImpl.getClass();
        // tryEmit does not suspend, and its boolean result is ignored, so an action the flow
        // cannot accept without suspending is lost silently.
        placeRefinementCloseActionRepositoryImpl.values.tryEmit(param);
    }
}
