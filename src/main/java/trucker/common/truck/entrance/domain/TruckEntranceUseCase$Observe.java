/*
 * Observation use case: invoking it with Unit returns a StateFlow over the values held by the
 * injected truck entrance repository.
 */
package trucker.common.truck.entrance.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.truck.entrance.data.FirebaseTruckEntranceRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

/** Exposes the repository's current values as a read-only state flow. */
public final class TruckEntranceUseCase$Observe implements UseCase {
    public final FirebaseTruckEntranceRepository repository;

    public TruckEntranceUseCase$Observe(FirebaseTruckEntranceRepository repository) {
        repository.getClass();
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        // The cast requires the injected repository to be FirebaseTruckEntranceRepositoryImpl,
        // otherwise ClassCastException; asStateFlow keeps callers from emitting into its mutable
        // values flow.
        return StateFlowKt.asStateFlow(((FirebaseTruckEntranceRepositoryImpl) this.repository).values);
    }
}
