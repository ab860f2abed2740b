/*
 * Wraps a GuidanceTiltPresetRepository in two use cases. Store writes a chosen tilt and Observe
 * exposes the stored tilt as a flow. Both hold their repository, so they share one store when
 * given the same instance.
 */
package trucker.common.guidance.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import trucker.common.maps.model.Tilt
import trucker.library.architecture.domain.UseCase

sealed class GuidanceTiltPresetUseCase {
    class Store(
        private val repository: GuidanceTiltPresetRepository
    ) {
        /**
         * Returns whatever repository.store returns.
         */
        suspend operator fun invoke(tilt: Tilt) = repository.store(tilt)
    }

    class Observe(
        private val repository: GuidanceTiltPresetRepository
    ) : UseCase<Unit, Flow<Tilt?>> {
        /**
         * The identity map re-emits each repository value unchanged, null included, as
         * Tilt?.
         */
        override fun invoke(input: Unit) = repository.observe().map { it }
    }

    companion object
}
