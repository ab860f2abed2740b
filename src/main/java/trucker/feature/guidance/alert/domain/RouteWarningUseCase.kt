package trucker.feature.guidance.alert.domain

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import trucker.common.guidance.domain.RemainingDistanceRepository
import trucker.feature.guidance.alert.model.DistanceType
import trucker.feature.guidance.alert.model.GuidanceWarning
import trucker.feature.route.warnings.domain.RouteWarningsRepository
import trucker.feature.route.warnings.domain.ShowRouteWarningsRepository
import trucker.library.architecture.domain.UseCase

class RouteWarningUseCase {

    class Observe(
        private val showRouteWarningsRepository: ShowRouteWarningsRepository,
        private val enabledRouteWarningsRepository: RouteWarningsRepository,
        private val repository: RouteWarningRepository,
        private val remainingDistanceRepository: RemainingDistanceRepository,
    ) : UseCase<Unit, Flow<GuidanceWarning?>> {

        /**
         * Only warnings whose type is enabled are kept. flatMapLatest drops the old distance
         * stream whenever that list changes, so distances are always matched against the current
         * warnings.
         */
        @OptIn(ExperimentalCoroutinesApi::class)
        override operator fun invoke(params: Unit): Flow<GuidanceWarning?> = showRouteWarningsRepository
            .observe()
            .combine(enabledRouteWarningsRepository.observe().map { it.toSet() }) { warnings, enabled ->
                warnings.filter { enabled.contains(it.type) }
            }.flatMapLatest { warnings ->
                remainingDistanceRepository.observe().map { distance ->
                    warnings
                        .map { GuidanceWarning(it, distance) }
                        .sortedBy { priority(it) }
                        .firstOrNull { warning ->
                            repository.get(warning.warning.id)?.let {
                                // A warning is picked when it has no stored stage, or when its
                                // stage differs from the stored one. Once Passed is stored, that
                                // warning is never picked again.
                                it != warning.distanceType && it != DistanceType.Passed
                            } ?: true
                        }
                        ?.also { repository.set(it.warning.id, it.distanceType) }
                }
            }

        /**
         * Passed sorts first, then Reached, then Ahead by meters (300 m before 800 m).
         */
        fun priority(warning: GuidanceWarning): Int {
            val distance = warning.distanceType
            return when (distance) {
                DistanceType.Passed -> -1
                DistanceType.Reached -> 0
                is DistanceType.Ahead -> distance.distance.meters
            }
        }
    }
}
