/*
 * Exposes the error waypoints held by the repository. Invoking it takes Unit and returns the
 * values field of the repository implementation as it stands, with no copy made here.
 */
package trucker.common.waypoint.domain;

import kotlin.Unit;

import trucker.common.waypoint.data.ErrorWaypointsRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class ErrorWaypointsUseCase$Observe implements UseCase {
    public final ErrorWaypointsRepository repository;

    public ErrorWaypointsUseCase$Observe(ErrorWaypointsRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit arg) {
        // The interface declares nothing, so the repository is cast to
        // ErrorWaypointsRepositoryImpl to reach its values; any other implementation fails here
        // with a ClassCastException.
        return ((ErrorWaypointsRepositoryImpl)this.repository).values;
    }
}
