/*
 * Exposes the same route detail values that Load reads, but as a read-only StateFlow via
 * asStateFlow. Collectors therefore see each later update, not just the current snapshot. Like
 * Load, it requires the repository to be a RouteDetailRepositoryImpl.
 */
package trucker.feature.route.calculation.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.route.calculation.data.RouteDetailRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class RouteDetailUseCase$Observe implements UseCase {
    public final RouteDetailRepository repository;

    public RouteDetailUseCase$Observe(RouteDetailRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit unit) {
        return StateFlowKt.asStateFlow(((RouteDetailRepositoryImpl) this.repository).values);
    }
}
