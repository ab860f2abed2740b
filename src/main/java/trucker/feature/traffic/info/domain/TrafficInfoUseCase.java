/*
 * Clear and Observe share the repository's values state flow, which they reach by casting to
 * TrafficInfoRepositoryImpl. Clear replaces the list with an empty one, and Observe hands out a
 * read-only view of the same flow, so a clear reaches every collector.
 */
package trucker.feature.traffic.info.domain;

import java.util.Objects;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import trucker.feature.traffic.info.data.TrafficInfoRepositoryImpl;
import trucker.library.architecture.domain.UseCase;
import java.util.List;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.FlowKt;
import trucker.common.maps.model.MapContent;

public final class TrafficInfoUseCase {

    private TrafficInfoUseCase() {
    }

    public static final class Clear implements UseCase<Unit, Unit> {

        public final TrafficInfoRepository repository;

        public Clear(TrafficInfoRepository repository) {
            // A null repository fails here with NullPointerException instead of at the first
            // invoke.
            this.repository = Objects.requireNonNull(repository);
        }

        @Override
        public Unit invoke(Unit unit) {
            ((TrafficInfoRepositoryImpl) repository).values.setValue(CollectionsKt.emptyList());
            return Unit.INSTANCE;
        }
    }

    public static final class Observe implements UseCase<Unit, StateFlow<List<MapContent.TrafficInfoModel>>> {

        public final TrafficInfoRepository repository;

        public Observe(TrafficInfoRepository repository) {
            this.repository = Objects.requireNonNull(repository);
        }

        @Override
        public StateFlow<List<MapContent.TrafficInfoModel>> invoke(Unit unit) {
            // asStateFlow wraps the flow and does not copy it, so callers see later updates but
            // cannot set the value.
            return FlowKt.asStateFlow(((TrafficInfoRepositoryImpl) repository).values);
        }
    }
}
