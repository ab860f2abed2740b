package trucker.feature.voice.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.library.architecture.domain.UseCase

abstract class VoicePitchUseCase {

    class Observe(
        private val repository: VoicePitchRepository,
    ) : UseCase<Unit, Flow<Float>> {
        /**
         * No stored pitch falls back to 1f, so subscribers always get a non-null value.
         */
        override operator fun invoke(param: Unit): Flow<Float> = repository.observe()
            .map { it ?: 1f }
    }

    class Store(
        private val repository: VoicePitchRepository,
    )

    companion object
}
