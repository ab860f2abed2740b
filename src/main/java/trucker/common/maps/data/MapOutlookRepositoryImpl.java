package trucker.common.maps.data;

import kotlinx.coroutines.flow.StateFlowImpl;

import trucker.common.maps.domain.MapOutlookRepository;
import trucker.common.maps.model.MapOutlook;

/**
 * Reads and writes HereSDKManager.outlookValues, so every instance shares one outlook.
 */
public final class MapOutlookRepositoryImpl implements MapOutlookRepository {
    public final MapOutlook load() {
        return (MapOutlook) HereSDKManager.outlookValues.getValue();
    }

    public final void store(MapOutlook mapOutlook) {
        // A null outlook throws before the shared state changes.
        mapOutlook.getClass();
        StateFlowImpl stateFlowImpl = HereSDKManager.outlookValues;
        stateFlowImpl.getClass();
        stateFlowImpl.updateState(null, mapOutlook);
    }
}
