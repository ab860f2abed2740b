package trucker.common.guidance.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import trucker.library.architecture.domain.UseCase

sealed class WeighStationChimeUseCase {
    class Store(
        private val repository: WeighStationChimeRepository
    )

    class Observe(
        private val repository: WeighStationChimeRepository
    ) : UseCase<Unit, Flow<WeighStationChime?>> {
        /**
         * The identity map re-emits each repository value unchanged, null included, as
         * WeighStationChime?.
         */
        override fun invoke(input: Unit) = repository.observe().map { it }
    }

    companion object
}
