package trucker.common.place.add.data;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.place.add.domain.AddPlaceSnapshotRepository;

public final class AddPlaceSnapshotRepositoryImpl implements AddPlaceSnapshotRepository {
    
    /**
     * Starts as null, so every reader must handle the state where no snapshot has been stored yet.
     */
    public final StateFlowImpl values = StateFlowKt.MutableStateFlow(null);
}
