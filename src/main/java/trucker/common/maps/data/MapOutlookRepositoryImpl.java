/*
 * Reads and writes the map outlook directly through HereSDKManager.outlookValues, so every
 * instance shares one value.
 */
package trucker.common.maps.data;

import kotlinx.coroutines.flow.MutableStateFlow;

import trucker.common.maps.domain.MapOutlookRepository;
import trucker.common.maps.model.MapOutlook;

public final class MapOutlookRepositoryImpl implements MapOutlookRepository {
    @Override
    public final MapOutlook load() {
        return HereSDKManager.outlookValues.getValue();
    }

    @Override
    public final void store(MapOutlook mapOutlook) {
        // Rejects null before writing, and the stored value reaches every observer of the shared
        // flow.
        mapOutlook.getClass();
        MutableStateFlow<MapOutlook> stateFlowImpl = HereSDKManager.outlookValues;
        stateFlowImpl.getClass();
        stateFlowImpl.setValue(mapOutlook);
    }
}
