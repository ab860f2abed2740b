/*
 * Wraps a WaypointRepository as a UseCase taking Unit. The repository is kept in a public final
 * field that the constructor sets once and nothing reassigns.
 */
package trucker.common.waypoint.domain;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;

import kotlin.Unit;

import trucker.library.architecture.domain.UseCase;

public final class WaypointUseCase$Append implements UseCase {
    public final WaypointRepository repository;

    public WaypointUseCase$Append(WaypointRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit arg) {
        ObjectListKt$$ExternalSyntheticOutline0.m(arg);
        throw null;
    }
}
