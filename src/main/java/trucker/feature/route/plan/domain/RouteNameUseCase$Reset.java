/*
 * Puts the shared route-name state back to RouteName.EMPTY and returns Unit, so observers get an
 * empty name instead of null.
 */
package trucker.feature.route.plan.domain;

import kotlin.Unit;

import trucker.feature.route.plan.data.RouteNameRepositoryImpl;
import trucker.feature.route.plan.model.RouteName;
import trucker.library.architecture.domain.UseCase;

public final class RouteNameUseCase$Reset implements UseCase {
    public final RouteNameRepository repository;

    public RouteNameUseCase$Reset(RouteNameRepository repository) {
        repository.getClass();
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        RouteName.Companion.getClass();
        RouteNameRepositoryImpl routeNameRepositoryImpl = (RouteNameRepositoryImpl) repository;
        routeNameRepositoryImpl.getClass();
        // Because EMPTY is written and not null, a Load after a reset takes its non-null branch.
        routeNameRepositoryImpl.values.updateState(null, RouteName.EMPTY);
        return Unit.INSTANCE;
    }
}
