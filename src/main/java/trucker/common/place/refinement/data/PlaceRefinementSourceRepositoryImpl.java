/*
 * Holds the current refinement source in a state flow that starts as RefinementSource.Empty. The
 * source use cases cast to this class and read or replace that value directly.
 */
package trucker.common.place.refinement.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.place.refinement.domain.PlaceRefinementSourceRepository;
import trucker.common.place.refinement.model.RefinementSource;

public final class PlaceRefinementSourceRepositoryImpl implements PlaceRefinementSourceRepository {
    public final MutableStateFlow<RefinementSource> values = StateFlowKt.MutableStateFlow(RefinementSource.Empty.INSTANCE);
}
