/*
 * Keeps the current map mode in a state flow that starts in Discover mode.
 */
package trucker.common.maps.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.maps.domain.MapModeRepository;
import trucker.common.maps.model.MapMode;

public final class MapModeRepositoryImpl implements MapModeRepository {
    /**
     * Public and mutable, so any holder of this instance can set the mode directly.
     */
    public final MutableStateFlow<MapMode> values = StateFlowKt.MutableStateFlow(MapMode.Discover.INSTANCE);
}
