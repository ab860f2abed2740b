package trucker.common.waypoint.data;

import kotlin.collections.EmptyList;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.waypoint.domain.ErrorWaypointsRepository;

public final class ErrorWaypointsRepositoryImpl implements ErrorWaypointsRepository {
    /**
     * Starts as an empty list, so collectors always get a value at once.
     */
    public final StateFlowImpl values = StateFlowKt.MutableStateFlow(EmptyList.INSTANCE);
}
