/*
 * Exposes the repository's placement mode as a read-only state flow. Collectors first get the
 * current mode and then later updates, but cannot set it themselves.
 */
package trucker.common.route.definition.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.route.definition.data.WaypointPlacementRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class WaypointPlacementUseCase$Observe implements UseCase {
    public final WaypointPlacementRepository repository;

    public WaypointPlacementUseCase$Observe(WaypointPlacementRepository repository) {
        repository.getClass();
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        return StateFlowKt.asStateFlow(((WaypointPlacementRepositoryImpl) this.repository).values);
    }
}
