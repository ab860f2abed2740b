/*
 * Holds itinerary visibility as a Boolean state flow.
 */
package trucker.feature.guidance.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.guidance.domain.ItineraryVisibilityRepository;

public final class ItineraryVisibilityRepositoryImpl implements ItineraryVisibilityRepository {
    public final MutableStateFlow<Boolean> values;

    public ItineraryVisibilityRepositoryImpl() {
        Boolean bool = Boolean.FALSE;
        // Starts as false, meaning hidden; a state flow replays its latest value to each new
        // collector.
        this.values = StateFlowKt.MutableStateFlow(bool);
    }
}
