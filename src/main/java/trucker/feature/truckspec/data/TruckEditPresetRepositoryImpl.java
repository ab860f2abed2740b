package trucker.feature.truckspec.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.unit.model.TruckSpec;
import trucker.feature.truckspec.domain.TruckEditPresetRepository;

public final class TruckEditPresetRepositoryImpl implements TruckEditPresetRepository {

    /**
     * Starts as null: no preset is being edited until one is opened.
     */
    public final MutableStateFlow<TruckSpec> values = StateFlowKt.MutableStateFlow(null);
}
