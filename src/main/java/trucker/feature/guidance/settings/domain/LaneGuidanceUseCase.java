package trucker.feature.guidance.settings.domain;

import kotlin.Pair;
import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;
import trucker.feature.guidance.settings.data.LaneGuidanceRepositoryImpl;
import trucker.feature.guidance.settings.data.ManeuverProgressIndexRepositoryImpl;
import trucker.feature.guidance.settings.model.LaneGuidance;
import trucker.library.architecture.domain.UseCase;

public final class LaneGuidanceUseCase {

    private LaneGuidanceUseCase() {
    }

    /**
     * Builds the lane guidance stream: the repository's state, read-only, from its first guidance on,
     * each guidance until the truck passes the maneuver it came with.
     */
    public static final class Observe implements UseCase<Unit, Flow<LaneGuidance>> {
        public final LaneGuidanceRepository repository;

        public Observe(LaneGuidanceRepository repository) {
            this.repository = repository;
        }

        @Override // trucker.library.architecture.domain.UseCase
        public final Flow<LaneGuidance> invoke(Unit obj) {
            final LaneGuidanceRepositoryImpl laneGuidanceRepositoryImpl = (LaneGuidanceRepositoryImpl) this.repository;
            final StateFlow<Pair<Integer, LaneGuidance>> asStateFlow = FlowKt.asStateFlow(laneGuidanceRepositoryImpl.values);
            // The repository holds null until the navigator reports lanes.
            return ((ManeuverProgressIndexRepositoryImpl) laneGuidanceRepositoryImpl.maneuverIndexRepository).untilPassed(FlowKt.filterNotNull(asStateFlow));
        }
    }
}
