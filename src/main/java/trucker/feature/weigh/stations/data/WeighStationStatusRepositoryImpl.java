package trucker.feature.weigh.stations.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.weigh.stations.domain.WeighStationStatusRepository;
import trucker.feature.weigh.stations.model.WeighStation;

public final class WeighStationStatusRepositoryImpl implements WeighStationStatusRepository {
    /**
     * Starts at WeighStation.None rather than null, so collectors always get a station state.
     */
    public final MutableStateFlow<WeighStation> values = StateFlowKt.MutableStateFlow(WeighStation.None.INSTANCE);
}
