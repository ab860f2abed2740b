/*
 * Reverses the stored waypoint order. It reads the current list from the repository's values
 * state, builds a reversed list and writes that back, then returns Unit.
 */
package trucker.common.waypoint.domain;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import trucker.common.waypoint.data.WaypointRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class WaypointUseCase$Reverse implements UseCase {
    public final WaypointRepository repository;

    public WaypointUseCase$Reverse(WaypointRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit params) {
        WaypointRepositoryImpl repositoryImpl = (WaypointRepositoryImpl)this.repository;
        // reversed builds a new list, for example [A, B, C] gives [C, B, A], and an empty list
        // gives an empty list.
        List reversed = CollectionsKt.reversed((List)repositoryImpl.values.getValue());
        // A list of zero or one waypoints reverses to an equal list, so StateFlow's equality check
        // emits no new value to observers.
        repositoryImpl.values.updateState(null, reversed);
        return Unit.INSTANCE;
    }
}
