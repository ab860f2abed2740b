package trucker.feature.guidance.alert.domain

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import trucker.feature.guidance.alert.model.DistanceType
import trucker.feature.guidance.alert.model.GuidanceWarning
import trucker.feature.route.warnings.domain.RouteWarningsRepository
import trucker.feature.route.warnings.domain.RouteWarningsRepository.Companion.orDefault
import trucker.library.architecture.domain.UseCase

class RouteWarningUseCase {

    class Observe(
        private val enabledRouteWarningsRepository: RouteWarningsRepository,
        private val repository: RouteWarningRepository,
    ) : UseCase<Unit, Flow<List<GuidanceWarning>>> {

        /**
         * Only warnings whose type is enabled are kept (every type, when nothing is stored), and
         * passed ones are dropped. flatMapLatest drops the old warnings stream whenever the enabled
         * types change, so the warnings are always matched against the current ones.
         */
        @OptIn(ExperimentalCoroutinesApi::class)
        override operator fun invoke(params: Unit): Flow<List<GuidanceWarning>> = enabledRouteWarningsRepository
            .observe()
            .map { it.orDefault() }
            .flatMapLatest { enabled ->
                repository.observe().map { warnings ->
                    warnings.filterKeys { enabled.contains(it) }.values
                        .filter { it.distanceType !is DistanceType.Passed }
                        .sortedBy { priority(it) }
                }
            }

        /**
         * Passed sorts first, then Reached, then Ahead by meters (300 m before 800 m).
         */
        fun priority(warning: GuidanceWarning): Int {
            val distance = warning.distanceType
            return when (distance) {
                is DistanceType.Passed -> -1
                is DistanceType.Ahead -> distance.distance.meters
                else -> 0 // Reached
            }
        }
    }
}
