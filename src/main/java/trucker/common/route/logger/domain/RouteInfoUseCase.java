/*
 * Reads and writes the route details held by the route info repository. Load returns the current
 * value of the repository's values holder and Store replaces it, so a Store is seen by later Loads
 * that share the same repository instance. Both cast the repository to RouteInfoRepositoryImpl, so
 * any other implementation fails with ClassCastException.
 */
package trucker.common.route.logger.domain;

import kotlin.Unit;

import trucker.common.route.logger.data.RouteInfoRepositoryImpl;
import trucker.common.route.logger.model.RouteDetails;
import trucker.library.architecture.domain.UseCase;

public final class RouteInfoUseCase {

    public static final class Load implements UseCase {
        public final RouteInfoRepository repository;

        public Load(RouteInfoRepository routeInfoRepository) {
            this.repository = routeInfoRepository;
        }

        @Override // trucker.library.architecture.domain.UseCase
        public final RouteDetails invoke(Unit unit) {
            return ((RouteInfoRepositoryImpl) this.repository).values.getValue();
        }
    }

    public static final class Store implements UseCase {
        public final RouteInfoRepository repository;

        public Store(RouteInfoRepository routeInfoRepository) {
            this.repository = routeInfoRepository;
        }

        @Override // trucker.library.architecture.domain.UseCase
        public final Object invoke(Object input) {
            // The input arrives untyped and is cast to RouteDetails, so any other type throws
            // ClassCastException before the stored value changes.
            RouteDetails routeDetails = (RouteDetails) input;
            ((RouteInfoRepositoryImpl) this.repository).values.setValue(routeDetails);
            return Unit.INSTANCE;
        }
    }
}
