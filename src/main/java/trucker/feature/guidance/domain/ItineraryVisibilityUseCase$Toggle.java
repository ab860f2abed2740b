/*
 * Flips itinerary visibility by reading the current Boolean from the repository's values and
 * writing its negation back.
 */
package trucker.feature.guidance.domain;

import kotlin.Unit;

import trucker.feature.guidance.data.ItineraryVisibilityRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class ItineraryVisibilityUseCase$Toggle implements UseCase {
    public final ItineraryVisibilityRepository repository;

    public ItineraryVisibilityUseCase$Toggle(ItineraryVisibilityRepository repository) {
        ((Object) repository).getClass();
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        ItineraryVisibilityRepositoryImpl repository = (ItineraryVisibilityRepositoryImpl) this.repository;
        // If values holds true, visible becomes false. A null current value throws
        // NullPointerException when unboxed.
        boolean visible = !(Boolean) repository.values.getValue();
        repository.values.updateState(null, visible);
        return Unit.INSTANCE;
    }
}
