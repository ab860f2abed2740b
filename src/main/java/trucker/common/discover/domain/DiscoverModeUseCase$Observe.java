/*
 * Exposes the Discover mode as a read-only state flow, so callers can watch each change but cannot
 * write it.
 */
package trucker.common.discover.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.discover.data.DiscoverStateRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class DiscoverModeUseCase$Observe implements UseCase {

    public final DiscoverModeRepository repository;

    public DiscoverModeUseCase$Observe(DiscoverModeRepository repository) {
        // A null repository throws NullPointerException here.
        repository.getClass();
        this.repository = repository;
    }

   @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        // Only DiscoverStateRepositoryImpl passes this cast.
        return StateFlowKt.distinctUntilChanged(StateFlowKt.asStateFlow(((DiscoverStateRepositoryImpl) this.repository).values));
   }
}
