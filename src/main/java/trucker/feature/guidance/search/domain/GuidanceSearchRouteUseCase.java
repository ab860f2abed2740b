package trucker.feature.guidance.search.domain;

import kotlin.Unit;
import trucker.feature.guidance.search.data.GuidanceSearchRouteRepositoryImpl;
import trucker.library.architecture.domain.UseCase;
import trucker.common.route.model.Route;

public final class GuidanceSearchRouteUseCase {

    private GuidanceSearchRouteUseCase() {
    }

    /**
     * Reads back the route last given to Store.
     */
    public static final class Load implements UseCase<Unit, Route> {

        public final GuidanceSearchRouteRepository repository;

        public Load(GuidanceSearchRouteRepository repository) {
            this.repository = repository;
        }

        @Override // trucker.library.architecture.domain.UseCase
        public final Route invoke(Unit unit) {
            // Returns null if no route has been stored. The cast fails for any repository other than
            // GuidanceSearchRouteRepositoryImpl.
            return ((GuidanceSearchRouteRepositoryImpl) this.repository).value;
        }
    }

    /**
     * Keeps a route for later Load calls and overwrites any earlier one.
     */
    public static final class Store implements UseCase<Route, Unit> {

        public final GuidanceSearchRouteRepository repository;

        public Store(GuidanceSearchRouteRepository repository) {
            this.repository = repository;
        }

        @Override // trucker.library.architecture.domain.UseCase
        public final Unit invoke(Route route) {
            // Same precondition as Load: only GuidanceSearchRouteRepositoryImpl works here.
            GuidanceSearchRouteRepositoryImpl guidanceSearchRouteRepositoryImpl = (GuidanceSearchRouteRepositoryImpl) this.repository;
            guidanceSearchRouteRepositoryImpl.value = route;
            return Unit.INSTANCE;
        }
    }
}
