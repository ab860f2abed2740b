/*
 * Use case that replaces the stored refinement source, which the Observe use case then delivers.
 * The generic invoke casts its argument, forwards it to the typed invoke and returns Unit.
 */
package trucker.common.place.refinement.domain;

import kotlin.Unit;

import trucker.common.place.refinement.data.PlaceRefinementSourceRepositoryImpl;
import trucker.common.place.refinement.model.RefinementSource;
import trucker.library.architecture.domain.UseCase;

public final class PlaceRefinementSourceUseCase$Store implements UseCase {
    public final PlaceRefinementSourceRepository repository;

    public PlaceRefinementSourceUseCase$Store(PlaceRefinementSourceRepository repository) {
        if (repository == null) {
            throw new NullPointerException("parameter repository is null");
        }
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object input) {
        // A null input passes the cast and throws NullPointerException in the typed invoke.
        invoke((RefinementSource) input);
        return Unit.INSTANCE;
    }

    public final void invoke(RefinementSource param) {
        if (param == null) {
            throw new NullPointerException("parameter param is null");
        }
        PlaceRefinementSourceRepositoryImpl placeRefinementSourceRepositoryImpl = (PlaceRefinementSourceRepositoryImpl) this.repository;
        placeRefinementSourceRepositoryImpl.getClass();
        // A null expected state makes the update unconditional; collectors are still not notified
        // when the new source equals the current one.
        placeRefinementSourceRepositoryImpl.values.updateState(null, param);
    }
}
