package trucker.feature.route.calculation.domain

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.library.architecture.domain.UseCase

class Observe(
    private val repository: RouteCalculationRepository,
) : UseCase<Unit, StateFlow<RouteCalculationProgress>> {

    override fun invoke(input: Unit): StateFlow<RouteCalculationProgress> {
        // A read-only view of progress, so collectors cannot change the repository state.
        return (repository as RouteCalculationRepositoryImpl).progress.asStateFlow()
    }
}
