/*
 * Gives read-only live access to the waypoint list. invoke wraps the values state of the
 * repository implementation with asStateFlow, so callers can collect updates but cannot set the
 * value.
 */
package trucker.common.waypoint.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.waypoint.data.WaypointRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class WaypointUseCase$Observe implements UseCase {
    public final WaypointRepository repository;

    public WaypointUseCase$Observe(WaypointRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit arg) {
        return StateFlowKt.asStateFlow(((WaypointRepositoryImpl)this.repository).values);
    }
}
