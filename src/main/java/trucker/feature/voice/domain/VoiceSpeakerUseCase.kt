/*
 * Groups voice-guidance operations as classes nested in one sealed holder: reading, storing and
 * observing the chosen voice, installing voices and checking whether installing is offered,
 * listing usable voices, and stopping speech. Load and Observe both fall back to Voices.EnMale
 * when the repository has no value. ApplySettings runs Load and then Enable, so the stored or
 * default voice is written again and activated.
 */
package trucker.feature.voice.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.common.config.domain.ConfigUseCase
import trucker.feature.voice.model.Voices
import trucker.library.architecture.domain.UseCase

sealed class VoiceSpeakerUseCase {

    companion object

    class Load constructor(
        private val repository: VoiceSpeakerRepository,
    ) {
        suspend operator fun invoke(): Voices {
            val voice: Voices? = repository.load()
            return voice ?: Voices.EnMale
        }
    }

    class Enable constructor(
        private val repository: VoiceSpeakerRepository,
        private val activateVoice: VoiceGuidanceUseCase.ActivateVoice,
    ) {
        suspend operator fun invoke(voices: Voices) {
            // The voice is stored before it is activated, so if activation throws, the new choice
            // is still persisted.
            repository.store(voices)
            activateVoice(voices)
        }
    }

    class Observe constructor(
        private val repository: VoiceSpeakerRepository,
    ): UseCase<Unit, Flow<Voices>> {
        override operator fun invoke(param: Unit): Flow<Voices> {
            return repository.observe().map { it ?: Voices.EnMale }
        }
    }

    class InstallVoices constructor(
        private val controller: VoiceController,
    ): UseCase<Unit, Unit> {
        override operator fun invoke(param: Unit) {
            controller.installVoices()
        }
    }

    class CheckInstallAvailable constructor(
        private val controller: VoiceController,
        private val param: ConfigUseCase.BooleanParam
    ) {
        suspend operator fun invoke(): Boolean {
            val isSuccess = controller.isInstallAvailable()
            // The controller is asked first, and && short-circuits, so the remote flag
            // "INSTALL_TTS_VOICE_AVAILABLE" is read only when the controller returns true; both
            // must be true.
            return isSuccess && param.remoteConfig.getBoolean("INSTALL_TTS_VOICE_AVAILABLE")
        }
    }

    class ApplySettings constructor (
        private val load: Load,
        private val enable: Enable,
    ) {
        suspend operator fun invoke() {
            val voice = load.invoke()
            enable.invoke(voice)
        }
    }

    class AvailableVoices constructor (
        private val voiceAssistant: VoiceAssistant
    ) : UseCase<Unit, List<Voices>> {
        override fun invoke(param: Unit): List<Voices> {
            // Pairs each entry with the name of the voice the assistant resolves for it, and drops
            // entries with no match or no name.
            val langToName = Voices.entries.mapNotNull { entry ->
                voiceAssistant.findVoice(entry)?.name?.let { entry to it }
            }
            // Keeps only the first entry for each language code and resolved name. For example, if
            // two entries share a language code and resolve to the same name, only the one earlier
            // in entries is returned.
            return langToName
                .distinctBy { it.first.languageCode to it.second }
                .map { it.first }
        }
    }

    class Stop constructor (
        private val voiceAssistant: VoiceAssistant
    ) : UseCase<Unit, Unit> {
        override fun invoke(param: Unit) {
            // Speech is stopped only when the assistant reports ready, but any held audio focus is
            // released either way.
            if (voiceAssistant.isReady()) {
                voiceAssistant.textToSpeech.stop()
            }

            voiceAssistant.audioFocus
                .value?.let { focus ->
                    voiceAssistant.releaseAudio(focus)
                }
        }
    }

    class PlaySample constructor (
        val voiceAssistant: VoiceAssistant
    )
}
