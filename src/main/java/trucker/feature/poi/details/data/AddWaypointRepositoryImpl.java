/*
 * Holds add-waypoint progress as a mutable state flow that starts at None; the use cases cast to
 * this class to read and set it.
 */
package trucker.feature.poi.details.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.poi.details.domain.AddWaypointRepository;
import trucker.feature.poi.details.model.AddWaypointProgress;

public final class AddWaypointRepositoryImpl implements AddWaypointRepository {

    public final MutableStateFlow<AddWaypointProgress> values = StateFlowKt.MutableStateFlow(AddWaypointProgress.None.INSTANCE);
}
