package trucker.feature.route.calculation.domain

import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.library.architecture.domain.UseCase

class Load(
    private val repository: RouteCalculationRepository,
) : UseCase<Unit, RouteCalculationProgress> {

    /**
     * Returns a snapshot of the current progress, not later updates.
     */
    override fun invoke(input: Unit): RouteCalculationProgress {
        return (repository as RouteCalculationRepositoryImpl).progress.value
    }
}
