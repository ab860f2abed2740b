/*
 * Replaces the whole waypoint list with the caller's list. The typed invoke writes it into the
 * values state of the repository, and the generic UseCase invoke casts its input to List,
 * delegates and returns Unit.
 */
package trucker.common.waypoint.domain;

import java.util.List;

import kotlin.Unit;

import trucker.common.waypoint.data.WaypointRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class WaypointUseCase$Store implements UseCase {
    public final WaypointRepository repository;

    public WaypointUseCase$Store(WaypointRepository repository) {
        this.repository = repository;
    }

    public final void invoke(List parameter) {
        WaypointRepositoryImpl repositoryImpl = (WaypointRepositoryImpl)this.repository;
        repositoryImpl.values.updateState(null, parameter);
    }

    @Override
    public final Object invoke(Object input) {
        // Input that is not a List fails this cast before the state is touched.
        this.invoke((List)input);
        return Unit.INSTANCE;
    }
}
