package trucker.feature.voice.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.library.architecture.domain.UseCase

sealed class VoiceSpeechRateUseCase {

    class Observe(
        private val repository: VoiceSpeechRateRepository,
    ) : UseCase<Unit, Flow<VoiceSpeechRateModel>> {

        /**
         * Takes no input; emits each rate from repository.observe() unchanged, ending only when
         * that flow ends.
         */
        override operator fun invoke(request: Unit): Flow<VoiceSpeechRateModel> {
            return repository.observe().map { rate -> rate }
        }
    }

    class Store(
        private val repository: VoiceSpeechRateRepository,
    )

    companion object
}
