package trucker.feature.truckspec.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.truckspec.domain.TruckEditPresetRepository;

public final class TruckEditPresetRepositoryImpl implements TruckEditPresetRepository {

    /**
     * Starts as null rather than false, so collectors can tell "not set yet" apart from an
     * explicit false.
     */
    public final MutableStateFlow<Boolean> values = StateFlowKt.MutableStateFlow(null);
}
