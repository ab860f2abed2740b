/*
 * Exposes the GPS signal repository's values state flow as a read-only state flow, by casting the
 * repository to its concrete implementation.
 */
package trucker.common.location.domain;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;
import trucker.common.location.model.GpsSignal;
import trucker.common.location.here.GpsSignalRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

/**
 * Container of the GpsSignalUseCase use cases.
 */
public final class GpsSignalUseCase {
    private GpsSignalUseCase() {
    }

    public static final class Observe implements UseCase<Unit, StateFlow<GpsSignal>> {
        public final GpsSignalRepository repository;

        public Observe(GpsSignalRepository repository) {
            this.repository = repository;
        }

        @Override
        @NotNull
        public final StateFlow<GpsSignal> invoke(Unit unit) {
            // Collectors get the current signal first and then each later change.
            return FlowKt.asStateFlow(((GpsSignalRepositoryImpl) this.repository).values);
        }
    }
}
