/*
 * Reads and writes the use-system-volume-level flag through its repository, with Observe reporting
 * false when nothing has been stored.
 */
package trucker.feature.voice.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.library.architecture.domain.UseCase

abstract class UseSystemVolumeLevelUseCase {

    class Observe(
        private val repository: UseSystemVolumeLevelRepository,
    ) : UseCase<Unit, Flow<Boolean>> {
        /**
         * Only null becomes false, so before the first Store call subscribers see false.
         */
        override operator fun invoke(param: Unit): Flow<Boolean> = repository.observe()
            .map { it ?: false }
    }

    class Store(
        val repository: UseSystemVolumeLevelRepository,
    ) {
        suspend operator fun invoke(value: Boolean) = repository.store(value)
    }

    companion object
}
