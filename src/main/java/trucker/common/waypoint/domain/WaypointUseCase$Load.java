/*
 * Reads the waypoint list once. invoke casts the repository to WaypointRepositoryImpl, takes the
 * present value of its values state and returns it as a List, so later changes are not seen.
 */
package trucker.common.waypoint.domain;

import java.util.List;

import kotlin.Unit;

import trucker.common.waypoint.data.WaypointRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class WaypointUseCase$Load implements UseCase {
    public final WaypointRepository repository;

    public WaypointUseCase$Load(WaypointRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit arg) {
        Object value = ((WaypointRepositoryImpl)this.repository).values.getValue();
        return (List)value;
    }
}
