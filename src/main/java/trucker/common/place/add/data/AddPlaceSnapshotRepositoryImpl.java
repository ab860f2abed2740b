/*
 * Holds the current add-place snapshot in a mutable state flow that starts as null, so collectors
 * see null until a snapshot is set.
 */
package trucker.common.place.add.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.place.add.domain.AddPlaceSnapshotRepository;
import trucker.common.place.add.model.AddPlaceSnapshot;

public final class AddPlaceSnapshotRepositoryImpl implements AddPlaceSnapshotRepository {
    
    public final MutableStateFlow<AddPlaceSnapshot> values = StateFlowKt.MutableStateFlow(null);
}
