/*
 * Exposes itinerary visibility as a read-only StateFlow over the repository's values, which Hide
 * and Toggle write.
 */
package trucker.feature.guidance.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.guidance.data.ItineraryVisibilityRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class ItineraryVisibilityUseCase$Observe implements UseCase {
    public final ItineraryVisibilityRepository repository;

    public ItineraryVisibilityUseCase$Observe(ItineraryVisibilityRepository repository) {
        ((Object) repository).getClass();
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        // A StateFlow hands each new collector the current value first, then later changes, and
        // this view cannot be written through.
        return StateFlowKt.asStateFlow(((ItineraryVisibilityRepositoryImpl) this.repository).values);
    }
}
