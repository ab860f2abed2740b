/*
 * Use case that exposes add-waypoint progress as a read-only state flow.
 */
package trucker.feature.poi.details.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.poi.details.data.AddWaypointRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class AddWaypointUseCase$Observe implements UseCase {
    public final AddWaypointRepository repository;

    public AddWaypointUseCase$Observe(AddWaypointRepository repository) {
        repository.getClass();
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        // The cast assumes the implementation class, so any other AddWaypointRepository fails here
        // with a ClassCastException.
        return StateFlowKt.asStateFlow(((AddWaypointRepositoryImpl) this.repository).values);
    }
}
