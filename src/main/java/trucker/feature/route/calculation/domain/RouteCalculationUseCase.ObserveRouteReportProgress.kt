/*
 * Exposes the repository's report progress as a read-only StateFlow of unknown element type,
 * reaching it through the concrete repository implementation rather than the repository interface.
 */
package trucker.feature.route.calculation.domain

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.library.architecture.domain.UseCase

class ObserveRouteReportProgress(
    private val repository: RouteCalculationRepository,
) : UseCase<Unit, StateFlow<*>> {

    override fun invoke(input: Unit): StateFlow<*> {
        return (repository as RouteCalculationRepositoryImpl).reportProgress.asStateFlow()
    }
}
