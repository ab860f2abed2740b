package trucker.feature.route.calculation.domain

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.library.architecture.domain.UseCase

class ObserveCalculate(
    private val repository: RouteCalculationRepository,
) : UseCase<Unit, StateFlow<RouteCalculationProgress>> {

    override fun invoke(input: Unit): StateFlow<RouteCalculationProgress> {
        // A read-only view of the calculate state, kept apart from general progress.
        return (repository as RouteCalculationRepositoryImpl).calculate.asStateFlow()
    }
}
