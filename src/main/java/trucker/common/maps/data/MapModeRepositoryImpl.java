package trucker.common.maps.data;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.maps.domain.MapModeRepository;
import trucker.common.maps.model.MapMode$Discover;

public final class MapModeRepositoryImpl implements MapModeRepository {
    /**
     * Starts in Discover mode; the mode is held only in this flow.
     */
    public final StateFlowImpl values = StateFlowKt.MutableStateFlow(MapMode$Discover.INSTANCE);
}
