package trucker.feature.place.refinement.data;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.place.refinement.domain.StreetViewCoordinateRepository;

/**
 * Declares no members, so it only names a type for binding.
 */
public final class StreetViewCoordinateRepositoryImpl implements StreetViewCoordinateRepository {

    /**
     * Holds null until some value is set, so collectors always see null first.
     */
    public final StateFlowImpl values = StateFlowKt.MutableStateFlow(null);
}
