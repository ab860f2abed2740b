package trucker.feature.guidance.domain;

import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.FlowKt;
import trucker.common.guidance.data.GuidanceRepositoryImpl;
import trucker.common.guidance.domain.GuidanceRepository;
import trucker.library.architecture.domain.UseCase;
import trucker.common.guidance.model.MapLock;

public final class MapLockUseCase {

public static final class Observe implements UseCase<Unit, @NotNull SharedFlow<MapLock>> {
    public final GuidanceRepository repository;

    public Observe(GuidanceRepository repository) {
        ((Object) repository).getClass();
        this.repository = repository;
    }

    /**
     * Exposed as a read-only SharedFlow, so callers can collect locks but cannot emit them.
     */
    @Override
    public final SharedFlow<MapLock> invoke(Unit unit) {
        unit.getClass();
        return FlowKt.asSharedFlow(((GuidanceRepositoryImpl) this.repository).getLocks());
    }
}

public static final class Update implements UseCase {
    public final GuidanceRepository repository;

    public Update(GuidanceRepository repository) {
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
     * The MapLock arrives as the generic input; any other type throws
     * ClassCastException.
     */
    @Override
    public final Object invoke(Object input) {
        invoke((MapLock) input);
        return Unit.INSTANCE;
    }
}
}
