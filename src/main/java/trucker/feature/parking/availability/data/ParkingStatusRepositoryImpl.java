/*
 * Holds the latest parking status update in a MutableStateFlow.
 */
package trucker.feature.parking.availability.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.parking.availability.domain.ParkingStatusRepository;
import trucker.feature.parking.availability.model.ParkingStatusUpdate;

public final class ParkingStatusRepositoryImpl implements ParkingStatusRepository {

    public final MutableStateFlow<ParkingStatusUpdate> values;

    public ParkingStatusRepositoryImpl() {
        // Starts at ParkingStatusUpdate.None, so readers get a value before any update is posted.
        this.values = StateFlowKt.MutableStateFlow(ParkingStatusUpdate.None.INSTANCE);
    }

}
