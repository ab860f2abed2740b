/*
 * Reads the current route name at once from the repository's shared state flow and returns it when
 * it is not null. The repository must really be a RouteNameRepositoryImpl, because invoke casts
 * it.
 */
package trucker.feature.route.plan.domain;

import kotlin.Unit;

import okio.Path$$ExternalSyntheticBUOutline1;

import trucker.feature.route.plan.data.RouteNameRepositoryImpl;
import trucker.feature.route.plan.model.RouteName;
import trucker.library.architecture.domain.UseCase;

public final class RouteNameUseCase$Load implements UseCase {
    public final RouteNameRepository repository;

    public RouteNameUseCase$Load(RouteNameRepository repository) {
        // Calling getClass() rejects a null repository with NullPointerException at construction.
        repository.getClass();
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        // This reads the same state that Store and Reset write.
        Object routeName = ((RouteNameRepositoryImpl) repository).values.getValue();
        if (routeName != null) {
            return (RouteName) routeName;
        }
        Path$$ExternalSyntheticBUOutline1.m("Route name is null");
        return null;
    }
}
