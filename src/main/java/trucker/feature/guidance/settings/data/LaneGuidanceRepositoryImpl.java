package trucker.feature.guidance.settings.data;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.maps.data.HereSDKManager;
import trucker.common.maps.data.SpeedLimitManager$1;
import trucker.feature.guidance.settings.domain.LaneGuidanceRepository;
import trucker.feature.guidance.settings.domain.ManeuverProgressIndexRepository;

public final class LaneGuidanceRepositoryImpl implements LaneGuidanceRepository
{
    public final LaneGuidanceConverter laneGuidanceConverter;
    public final ManeuverProgressIndexRepository maneuverIndexRepository;
    /**
     * Null until the first guidance is produced; readers must treat null as "nothing yet".
     */
    public final StateFlowImpl values;

    public LaneGuidanceRepositoryImpl(final LaneGuidanceConverter laneGuidanceConverter, final ManeuverProgressIndexRepository maneuverIndexRepository) {
        this.laneGuidanceConverter = laneGuidanceConverter;
        this.maneuverIndexRepository = maneuverIndexRepository;
        this.values = StateFlowKt.MutableStateFlow(null);
        // Both fields are assigned before this line because the constructor passes this to the
        // observer.
        HereSDKManager.observeWhileSubscribed(this.values, new SpeedLimitManager$1(this, null, 14));
    }
}
