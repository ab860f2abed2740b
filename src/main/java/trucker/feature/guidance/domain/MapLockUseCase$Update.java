package trucker.feature.guidance.domain;

import kotlin.Unit;

import trucker.common.guidance.data.GuidanceRepositoryImpl;
import trucker.common.guidance.domain.GuidanceRepository;
import trucker.common.guidance.model.MapLock;
import trucker.library.architecture.domain.UseCase;

public final class MapLockUseCase$Update implements UseCase {
    public final GuidanceRepository repository;

    public MapLockUseCase$Update(GuidanceRepository repository) {
        ((Object) repository).getClass();
        this.repository = repository;
    }

    /**
     * Rejects a null lock before it reaches the repository.
     */
    public final void invoke(MapLock value) {
        value.getClass();
        ((GuidanceRepositoryImpl) this.repository).updateMapLock(value);
    }

    /**
     * The MapLock arrives through the Unit-typed parameter; any other type throws
     * ClassCastException.
     */
    @Override
    public final Object invoke(Unit unit) {
        invoke((MapLock) (Object) unit);
        return Unit.INSTANCE;
    }
}
