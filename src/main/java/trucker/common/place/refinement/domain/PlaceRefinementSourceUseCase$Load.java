package trucker.common.place.refinement.domain;

import kotlin.Unit;

import trucker.common.place.refinement.data.PlaceRefinementSourceRepositoryImpl;
import trucker.common.place.refinement.model.RefinementSource;
import trucker.library.architecture.domain.UseCase;

public final class PlaceRefinementSourceUseCase$Load implements UseCase {
    public final PlaceRefinementSourceRepository repository;

    public PlaceRefinementSourceUseCase$Load(PlaceRefinementSourceRepository repository) {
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
        // Returns the current value without waiting; before any store, this is
        // RefinementSource.Empty. The repository must be the Impl, or the cast throws.
        return (RefinementSource) ((PlaceRefinementSourceRepositoryImpl) this.repository).values.getValue();
    }
}
