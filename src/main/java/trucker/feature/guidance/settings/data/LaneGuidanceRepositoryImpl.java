package trucker.feature.guidance.settings.data;

import com.here.sdk.navigation.Navigator;

import kotlin.Pair;
import kotlin.Unit;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.maps.data.HereSDKManager;
import trucker.common.maps.model.MapInit;
import trucker.feature.guidance.settings.domain.LaneGuidanceRepository;
import trucker.feature.guidance.settings.domain.ManeuverProgressIndexRepository;
import trucker.feature.guidance.settings.model.LaneGuidance;

public final class LaneGuidanceRepositoryImpl implements LaneGuidanceRepository
{
    public final LaneGuidanceConverter laneGuidanceConverter;
    public final ManeuverProgressIndexRepository maneuverIndexRepository;
    /**
     * Null until the first guidance is produced; readers must treat null as "nothing yet". The lanes come
     * with the index of the maneuver ahead when the navigator reported them, so equal lanes of another maneuver show.
     */
    public final MutableStateFlow<Pair<Integer, LaneGuidance>> values;

    public LaneGuidanceRepositoryImpl(final LaneGuidanceConverter laneGuidanceConverter, final ManeuverProgressIndexRepository maneuverIndexRepository) {
        this.laneGuidanceConverter = laneGuidanceConverter;
        this.maneuverIndexRepository = maneuverIndexRepository;
        this.values = StateFlowKt.MutableStateFlow(null);
        // Both fields are assigned before this line because the constructor passes this to the
        // observer.
        // The navigator reports the lanes of the next maneuver here while the map is ready and someone
        // observes them.
        HereSDKManager.observeWhileSubscribed(this.values, (mapInit, continuation) -> {
            Navigator navigator = HereSDKManager.navigator;
            if (navigator != null) {
                navigator.setManeuverViewLaneAssistanceListener(mapInit == MapInit.FINISH
                        ? assistance -> values.setValue(new Pair<>(((ManeuverProgressIndexRepositoryImpl) maneuverIndexRepository).current(),
                                laneGuidanceConverter.toDomain(assistance.lanesForNextManeuver))) : null);
            }
            return Unit.INSTANCE;
        });
    }
}
