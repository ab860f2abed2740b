package trucker.feature.guidance.domain;

import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import kotlinx.coroutines.flow.StateFlow;
import trucker.feature.guidance.data.ManeuverDirectionHintRepositoryImpl;
import trucker.library.architecture.domain.UseCase;
import kotlinx.coroutines.flow.FlowKt;

public final class ManeuverDirectionHintUseCase {

public static final class Disable implements UseCase {
    public final ManeuverDirectionHintRepository repository;

    public Disable(ManeuverDirectionHintRepository repository) {
        ((Object) repository).getClass();
        this.repository = repository;
    }

    /**
     * Always writes false, so calling it while already disabled leaves the same value in place.
     */
    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        ((ManeuverDirectionHintRepositoryImpl) this.repository).enabled.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}

public static final class Enable implements UseCase {
    public final ManeuverDirectionHintRepository repository;

    public Enable(ManeuverDirectionHintRepository repository) {
        ((Object) repository).getClass();
        this.repository = repository;
    }

    /**
     * Always writes true, so calling it while already enabled leaves the same value in place.
     */
    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        ((ManeuverDirectionHintRepositoryImpl) this.repository).enabled.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}

public static final class LoadEnabled implements UseCase<Unit, @NotNull Boolean> {
    public final ManeuverDirectionHintRepository repository;

    public LoadEnabled(ManeuverDirectionHintRepository repository) {
        ((Object) repository).getClass();
        this.repository = repository;
    }

    /**
     * Returns a one-off snapshot, not a flow; use ObserveEnabled to follow changes. A null stored
     * value throws.
     */
    @Override
    public final Boolean invoke(Unit unit) {
        unit.getClass();
        Boolean enabled = ((ManeuverDirectionHintRepositoryImpl) this.repository).enabled.getValue();
        enabled.getClass();
        return enabled;
    }
}

public static final class ObserveEllipsized implements UseCase<Unit, @NotNull StateFlow<Boolean>> {
    public final ManeuverDirectionHintRepository repository;

    public ObserveEllipsized(ManeuverDirectionHintRepository repository) {
        ((Object) repository).getClass();
        this.repository = repository;
    }

    /**
     * Read-only StateFlow of the ellipsized flag; collectors get the current value first, then
     * each change.
     */
    @Override
    public final StateFlow<Boolean> invoke(Unit unit) {
        unit.getClass();
        return FlowKt.asStateFlow(((ManeuverDirectionHintRepositoryImpl) this.repository).ellipsized);
    }
}

public static final class ObserveEnabled implements UseCase<Unit, @NotNull StateFlow<Boolean>> {
    public final ManeuverDirectionHintRepository repository;

    public ObserveEnabled(ManeuverDirectionHintRepository repository) {
        ((Object) repository).getClass();
        this.repository = repository;
    }

    /**
     * Read-only StateFlow of the enabled flag; collectors get the current value first, then each
     * change.
     */
    @Override
    public final StateFlow<Boolean> invoke(Unit unit) {
        unit.getClass();
        return FlowKt.asStateFlow(((ManeuverDirectionHintRepositoryImpl) this.repository).enabled);
    }
}

public static final class StoreEllipsized implements UseCase<Boolean, Unit> {
    public final ManeuverDirectionHintRepository repository;

    public StoreEllipsized(ManeuverDirectionHintRepository repository) {
        ((Object) repository).getClass();
        this.repository = repository;
    }

    @Override
    public final Unit invoke(Boolean ellipsized) {
        // Unboxing throws on null, so a null value is rejected before the state is written.
        ellipsized.booleanValue();
        ((ManeuverDirectionHintRepositoryImpl) this.repository).ellipsized.setValue(ellipsized);
        return Unit.INSTANCE;
    }
}
}
