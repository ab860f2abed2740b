/*
 * Saves a route for Load to read later. The argument is cast to Route and written straight into
 * the repository field, which replaces any earlier route, and the call returns Unit.
 */
package trucker.feature.guidance.search.domain;

import kotlin.Unit;

import trucker.common.route.model.Route;
import trucker.feature.guidance.search.data.GuidanceSearchRouteRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class GuidanceSearchRouteUseCase$Store implements UseCase {

    public final GuidanceSearchRouteRepository repository;

    public GuidanceSearchRouteUseCase$Store(GuidanceSearchRouteRepository repository) {
        this.repository = repository;
    }

    public final Object invoke(Unit unit) {
        return invoke((Object) unit);
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final Object invoke(Object unit) {
        // The argument must actually be a Route, or this cast fails.
        Route route = (Route) unit;
        // The repository must be this implementation, because Load reads the same field through
        // the same cast.
        GuidanceSearchRouteRepositoryImpl guidanceSearchRouteRepositoryImpl = (GuidanceSearchRouteRepositoryImpl) this.repository;
        guidanceSearchRouteRepositoryImpl.value = route;
        return Unit.INSTANCE;
    }
}
