/*
 * Holds the waypoint definition mode as a mutable state flow that starts in Search, so every
 * reader sees a mode before anything is written.
 */
package trucker.common.route.definition.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.route.definition.domain.WaypointDefinitionModeRepository;
import trucker.common.route.definition.model.WaypointDefinitionMode;

public final class WaypointDefinitionModeRepositoryImpl implements WaypointDefinitionModeRepository {
    public final MutableStateFlow<WaypointDefinitionMode> values = StateFlowKt.MutableStateFlow(WaypointDefinitionMode.Search.INSTANCE);
}
