/*
 * Returns the current placement mode as a one-off snapshot of the repository's state flow, so
 * later changes are not seen by the caller.
 */
package trucker.common.route.definition.domain;

import kotlin.Unit;

import trucker.common.route.definition.data.WaypointPlacementRepositoryImpl;
import trucker.common.route.definition.model.WaypointPlacementMode;
import trucker.library.architecture.domain.UseCase;

public final class WaypointPlacementUseCase$Load implements UseCase {
    public final WaypointPlacementRepository repository;

    public WaypointPlacementUseCase$Load(WaypointPlacementRepository repository) {
        repository.getClass();
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        // The repository must be WaypointPlacementRepositoryImpl, otherwise the cast throws
        // ClassCastException.
        return (WaypointPlacementMode) ((WaypointPlacementRepositoryImpl) this.repository).values.getValue();
    }
}
