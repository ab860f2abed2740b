package trucker.feature.parking.availability.data;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.parking.availability.domain.ParkingStatusRepository;
import trucker.feature.parking.availability.model.ParkingStatusUpdate$None;

public final class ParkingStatusRepositoryImpl implements ParkingStatusRepository {

    public final StateFlowImpl values;

    public ParkingStatusRepositoryImpl() {
        // Starts at None, so collectors see a status before any real update arrives.
        this.values = StateFlowKt.MutableStateFlow(ParkingStatusUpdate$None.INSTANCE);
    }

}
