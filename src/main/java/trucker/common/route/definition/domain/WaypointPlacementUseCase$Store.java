/*
 * Writes a new placement mode into the shared repository state flow. Observe collectors then
 * receive it, and later Load calls return it.
 */
package trucker.common.route.definition.domain;

import kotlin.Unit;

import trucker.common.route.definition.data.WaypointPlacementRepositoryImpl;
import trucker.common.route.definition.model.WaypointPlacementMode;
import trucker.library.architecture.domain.UseCase;

public final class WaypointPlacementUseCase$Store implements UseCase {
    public final WaypointPlacementRepository repository;

    public WaypointPlacementUseCase$Store(WaypointPlacementRepository repository) {
        repository.getClass();
        this.repository = repository;
    }

    public final void invoke(WaypointPlacementMode waypointPlacementMode) {
        // A null mode is rejected before anything is written, so the state flow never holds null.
        waypointPlacementMode.getClass();
        WaypointPlacementRepositoryImpl repositoryImpl = (WaypointPlacementRepositoryImpl) this.repository;
        repositoryImpl.getClass();
        repositoryImpl.values.updateState(null, waypointPlacementMode);
    }

    @Override
    public final Object invoke(Object input) {
        invoke((WaypointPlacementMode) input);
        return Unit.INSTANCE;
    }
}
