package trucker.common.route.definition.data;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.route.definition.domain.WaypointPlacementRepository;
import trucker.common.route.definition.model.WaypointPlacementMode$Idle;

public final class WaypointPlacementRepositoryImpl implements WaypointPlacementRepository {
    /**
     * Starts at Idle. The WaypointPlacementUseCase classes read, observe and replace this value.
     */
    public final StateFlowImpl values = StateFlowKt.MutableStateFlow(WaypointPlacementMode$Idle.INSTANCE);
}
