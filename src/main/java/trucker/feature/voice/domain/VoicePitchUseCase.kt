/*
 * Reads and writes the spoken voice pitch through VoicePitchRepository. Observe streams the stored
 * pitch, and Store suspends while saving a newly chosen one.
 */
package trucker.feature.voice.domain

import trucker.feature.voice.model.Pitch

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.library.architecture.domain.UseCase

abstract class VoicePitchUseCase {

    class Observe(
        private val repository: VoicePitchRepository,
    ) : UseCase<Unit, Flow<Pitch>> {
        /**
         * No stored pitch falls back to MEDIUM, so subscribers always get a non-null value.
         */
        override operator fun invoke(param: Unit): Flow<Pitch> = repository.observe()
            .map { it ?: Pitch.MEDIUM }
    }

    class Store(
        private val repository: VoicePitchRepository,
    ) {
        suspend operator fun invoke(pitch: Pitch) = repository.store(pitch)
    }

    companion object
}
