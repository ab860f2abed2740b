/*
 * Returns a one-time snapshot of the route details by casting the repository to
 * RouteDetailRepositoryImpl and reading the current value of its values state as a List. Any other
 * repository implementation fails with a ClassCastException.
 */
package trucker.feature.route.calculation.domain;

import java.util.List;

import kotlin.Unit;

import trucker.feature.route.calculation.data.RouteDetailRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class RouteDetailUseCase$Load implements UseCase {
    public final RouteDetailRepository repository;

    public RouteDetailUseCase$Load(RouteDetailRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit unit) {
        return (List) ((RouteDetailRepositoryImpl) this.repository).values.getValue();
    }
}
