package trucker.feature.guidance.data;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.guidance.domain.ItineraryVisibilityRepository;

public final class ItineraryVisibilityRepositoryImpl implements ItineraryVisibilityRepository {
    public final StateFlowImpl values;

    public ItineraryVisibilityRepositoryImpl() {
        Boolean bool = Boolean.FALSE;
        // Itinerary visibility starts false. A state flow always needs an initial value.
        this.values = StateFlowKt.MutableStateFlow(bool);
    }
}
