/*
 * A use case that writes the route details it is invoked with into the repository's state flow and
 * returns Unit.
 */
package trucker.common.route.logger.domain;

import kotlin.Unit;

import trucker.common.route.logger.data.RouteInfoRepositoryImpl;
import trucker.common.route.logger.model.RouteDetails;
import trucker.library.architecture.domain.UseCase;

public final class RouteInfoUseCase$Store implements UseCase {
    public final RouteInfoRepository repository;

    public RouteInfoUseCase$Store(RouteInfoRepository routeInfoRepository) {
        this.repository = routeInfoRepository;
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final Object invoke(Object input) {
        RouteDetails routeDetails = (RouteDetails) input;
        ((RouteInfoRepositoryImpl) this.repository).values.setValue(routeDetails);
        return Unit.INSTANCE;
    }
}
