/*
 * Wraps an AppVolumeRepository in two operations: Store saves a volume, and Observe streams the
 * saved volume.
 */
package trucker.feature.voice.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import trucker.library.architecture.domain.UseCase

sealed class VolumeUseCase {

    class Store(
        private val repository: AppVolumeRepository
    ) {
        suspend operator fun invoke(volume: Int) = repository.store(volume)
    }

    class Observe(
        private val repository: AppVolumeRepository
    ) : UseCase<Unit, Flow<Int>> {

        override operator fun invoke(value: Unit): Flow<Int> {
            // A null stored value is emitted as 0, so collectors always get an Int.
            return repository.observe().map { it ?: 0 }
        }
    }

    companion object
}
