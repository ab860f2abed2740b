/*
 * Wraps a WeighStationChimeRepository in two use cases. Store saves the enabled flag and Observe
 * streams it as a nullable Boolean. Unlike Observe, Store exposes its repository as a public
 * property.
 */
package trucker.common.guidance.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import trucker.library.architecture.domain.UseCase

sealed class WeighStationChimeUseCase {
    class Store(
        val repository: WeighStationChimeRepository
    ) {
        /**
         * Returns whatever repository.store returns.
         */
        suspend operator fun invoke(enabled: Boolean) = repository.store(enabled)
    }

    class Observe(
        private val repository: WeighStationChimeRepository
    ) : UseCase<Unit, Flow<Boolean?>> {
        /**
         * The identity map re-emits each repository value unchanged, null included, as
         * Boolean?.
         */
        override fun invoke(input: Unit) = repository.observe().map { it }
    }

    companion object
}
