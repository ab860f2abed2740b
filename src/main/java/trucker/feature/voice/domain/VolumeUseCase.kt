package trucker.feature.voice.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import trucker.library.architecture.domain.UseCase

sealed class VolumeUseCase {

    class Store(
        private val repository: AppVolumeRepository
    )

    /**
     * Exposes the repository's volume stream as a use case; callers pass Unit because it takes no
     * input.
     */
    class Observe(
        private val repository: AppVolumeRepository
    ) : UseCase<Unit, Flow<Float>> {

        override operator fun invoke(value: Unit): Flow<Float> {
            return repository.observe().map { it }
        }
    }

    companion object
}
