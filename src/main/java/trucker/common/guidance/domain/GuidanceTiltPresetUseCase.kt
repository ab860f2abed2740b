package trucker.common.guidance.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import trucker.library.architecture.domain.UseCase

sealed class GuidanceTiltPresetUseCase {
    class Store(
        private val repository: GuidanceTiltPresetRepository
    )

    class Observe(
        private val repository: GuidanceTiltPresetRepository
    ) : UseCase<Unit, Flow<TiltPreset?>> {
        /**
         * The identity map re-emits each repository value unchanged, null included, as
         * TiltPreset?.
         */
        override fun invoke(input: Unit) = repository.observe().map { it }
    }

    companion object
}
