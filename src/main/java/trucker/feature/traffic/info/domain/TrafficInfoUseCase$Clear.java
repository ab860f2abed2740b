package trucker.feature.traffic.info.domain;

import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import trucker.feature.traffic.info.data.TrafficInfoRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class TrafficInfoUseCase$Clear implements UseCase<Unit, Unit> {

    public final TrafficInfoRepository repository;

    public TrafficInfoUseCase$Clear(TrafficInfoRepository repository) {
        this.repository = Objects.requireNonNull(repository);
    }

    /**
     * Resets the list to empty, the state the repository starts in. The cast requires the
     * repository to be a TrafficInfoRepositoryImpl.
     */
    @Override
    public Unit invoke(Unit unit) {
        ((TrafficInfoRepositoryImpl) repository).values.setValue(CollectionsKt.emptyList());
        return Unit.INSTANCE;
    }
}
