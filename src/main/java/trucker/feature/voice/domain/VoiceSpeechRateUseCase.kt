package trucker.feature.voice.domain

import trucker.feature.voice.model.SpeechRate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.library.architecture.domain.UseCase

sealed class VoiceSpeechRateUseCase {

    class Observe(
        private val repository: VoiceSpeechRateRepository,
    ) : UseCase<Unit, Flow<SpeechRate>> {

        /**
         * Takes no input; emits each rate from repository.observe(), NORMAL while none is stored,
         * ending only when that flow ends.
         */
        override operator fun invoke(request: Unit): Flow<SpeechRate> {
            return repository.observe().map { rate -> rate ?: SpeechRate.NORMAL }
        }
    }

    class Store(
        private val repository: VoiceSpeechRateRepository,
    ) {
        suspend operator fun invoke(rate: SpeechRate) = repository.store(rate)
    }

    companion object
}
