/*
 * Hides the itinerary by writing false into the repository's values state, the same state
 * ItineraryVisibilityUseCase$Observe exposes.
 */
package trucker.feature.guidance.domain;

import kotlin.Unit;

import trucker.feature.guidance.data.ItineraryVisibilityRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class ItineraryVisibilityUseCase$Hide implements UseCase {
    public final ItineraryVisibilityRepository repository;

    public ItineraryVisibilityUseCase$Hide(ItineraryVisibilityRepository repository) {
        ((Object) repository).getClass();
        this.repository = repository;
    }

    /**
     * The cast to ItineraryVisibilityRepositoryImpl is required because the interface has no
     * members, and any other implementation throws ClassCastException.
     */
    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        ((ItineraryVisibilityRepositoryImpl) this.repository).values.updateState(null, Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
