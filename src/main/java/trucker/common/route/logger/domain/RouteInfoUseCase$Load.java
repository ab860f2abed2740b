package trucker.common.route.logger.domain;

import kotlin.Unit;

import trucker.common.route.logger.data.RouteInfoRepositoryImpl;
import trucker.common.route.logger.model.RouteDetails;
import trucker.library.architecture.domain.UseCase;

/**
 * Only reads and never changes the held value.
 */
public final class RouteInfoUseCase$Load implements UseCase {
    public final RouteInfoRepository repository;

    public RouteInfoUseCase$Load(RouteInfoRepository routeInfoRepository) {
        this.repository = routeInfoRepository;
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final Object invoke(Unit unit) {
        // Returns the latest stored details without waiting. The result is null until a Store has
        // run.
        return (RouteDetails) ((RouteInfoRepositoryImpl) this.repository).values.getValue();
    }
}
