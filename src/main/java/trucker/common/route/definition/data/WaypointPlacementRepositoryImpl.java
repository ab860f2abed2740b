/*
 * Holds the placement mode as a mutable state flow starting at Idle; the placement Load, Observe
 * and Store use cases all read or update it.
 */
package trucker.common.route.definition.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.route.definition.domain.WaypointPlacementRepository;
import trucker.common.route.definition.model.WaypointPlacementMode;

public final class WaypointPlacementRepositoryImpl implements WaypointPlacementRepository {
    public final MutableStateFlow<WaypointPlacementMode> values = StateFlowKt.MutableStateFlow(WaypointPlacementMode.Idle.INSTANCE);
}
