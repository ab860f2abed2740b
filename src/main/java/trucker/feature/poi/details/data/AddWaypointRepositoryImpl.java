package trucker.feature.poi.details.data;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.poi.details.domain.AddWaypointRepository;
import trucker.feature.poi.details.model.AddWaypointProgress$None;

public final class AddWaypointRepositoryImpl implements AddWaypointRepository {

    /**
     * Starts at None, so observers see an idle progress state before anything runs.
     */
    public final StateFlowImpl values = StateFlowKt.MutableStateFlow(AddWaypointProgress$None.INSTANCE);
}
