/*
 * Exposes the traffic info list to callers as a read-only state flow; the Unit argument carries
 * nothing.
 */
package trucker.feature.traffic.info.domain;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.maps.model.MapContent$TrafficInfoModel;
import trucker.feature.traffic.info.data.TrafficInfoRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class TrafficInfoUseCase$Observe implements UseCase<Unit, StateFlow<List<MapContent$TrafficInfoModel>>> {

    public final TrafficInfoRepository repository;

    public TrafficInfoUseCase$Observe(TrafficInfoRepository repository) {
        this.repository = Objects.requireNonNull(repository);
    }

    @Override
    public StateFlow<List<MapContent$TrafficInfoModel>> invoke(Unit unit) {
        // The cast throws ClassCastException for any repository other than
        // TrafficInfoRepositoryImpl; asStateFlow hides the mutable type so callers cannot emit
        // values.
        return StateFlowKt.asStateFlow(((TrafficInfoRepositoryImpl) repository).values);
    }
}
