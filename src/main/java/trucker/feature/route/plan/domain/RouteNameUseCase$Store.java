/*
 * Writes the caller's RouteName into the repository's shared state flow, replacing the earlier
 * value for Load and Observe.
 */
package trucker.feature.route.plan.domain;

import kotlin.Unit;

import trucker.feature.route.plan.data.RouteNameRepositoryImpl;
import trucker.feature.route.plan.model.RouteName;
import trucker.library.architecture.domain.UseCase;

public final class RouteNameUseCase$Store implements UseCase {
    public final RouteNameRepository repository;

    public RouteNameUseCase$Store(RouteNameRepository repository) {
        repository.getClass();
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object input) {
        // The generic input carries the RouteName, and any other argument type fails this cast
        // with ClassCastException.
        RouteName routeName = (RouteName) input;
        // A null name fails here with NullPointerException before the state is touched.
        routeName.getClass();
        RouteNameRepositoryImpl routeNameRepositoryImpl = (RouteNameRepositoryImpl) repository;
        routeNameRepositoryImpl.getClass();
        routeNameRepositoryImpl.values.updateState(null, routeName);
        return Unit.INSTANCE;
    }
}
