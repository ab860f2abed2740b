/*
 * Exposes the current speed only while location permission is granted, and emits null whenever it
 * is not.
 */
package trucker.feature.speed.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import trucker.common.location.domain.LocationPermissionUseCase
import trucker.feature.speed.model.CurrentSpeed
import trucker.library.architecture.domain.UseCase

class SpeedUseCase {

    class Observe(
        private val observePermission: LocationPermissionUseCase.Observe,
        private val repository: SpeedRepository,
    ) : UseCase<Unit, Flow<CurrentSpeed?>> {
        /**
         * flatMapLatest cancels the repository subscription as soon as permission turns false and
         * subscribes again when it turns true.
         */
        override fun invoke(param: Unit): Flow<CurrentSpeed?> =
            observePermission(Unit).flatMapLatest { hasPermission ->
                if (hasPermission) {
                    repository.observe()
                } else {
                    flowOf(null)
                }
            }
    }
}
