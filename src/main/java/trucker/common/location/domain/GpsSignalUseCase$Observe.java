/*
 * Hands observers the GPS signal repository's state as a read-only StateFlow over the
 * implementation's values.
 */
package trucker.common.location.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.location.here.GpsSignalRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class GpsSignalUseCase$Observe implements UseCase {
    public final GpsSignalRepository repository;

    public GpsSignalUseCase$Observe(GpsSignalRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit unit) {
        // Works only with GpsSignalRepositoryImpl; the read-only view still follows later updates
        // to values.
        return StateFlowKt.asStateFlow(((GpsSignalRepositoryImpl) this.repository).values);
    }
}
