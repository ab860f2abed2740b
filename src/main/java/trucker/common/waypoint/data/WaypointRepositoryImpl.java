package trucker.common.waypoint.data;

import kotlin.collections.EmptyList;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.waypoint.domain.WaypointRepository;

public final class WaypointRepositoryImpl implements WaypointRepository {
    /**
     * Starts as an empty list, so collectors get a value before any waypoint is set.
     */
    public final StateFlowImpl values = StateFlowKt.MutableStateFlow(EmptyList.INSTANCE);
}
