/*
 * Keeps the error-waypoint repository it is built with in a public final field, set once by the
 * constructor, and defines no operation.
 */
package trucker.common.waypoint.domain;

public final class ErrorWaypointsUseCase$Store {
    public final ErrorWaypointsRepository repository;

    public ErrorWaypointsUseCase$Store(ErrorWaypointsRepository repository) {
        this.repository = repository;
    }
}
