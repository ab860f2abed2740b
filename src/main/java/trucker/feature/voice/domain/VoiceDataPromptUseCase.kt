/*
 * Decides when to show the prompt to install missing voice data, and records how the user answered
 * it. Observe pairs the assistant's missing-data flag with promptAllowed, which checks three
 * things: the session flag set by MarkPrompted, install availability, and the dismissal time saved
 * by Dismiss. Install hands off to the speaker install use case.
 */
package trucker.feature.voice.domain

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapLatest
import trucker.library.architecture.domain.UseCase
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

abstract class VoiceDataPromptUseCase {

    class Observe(
        private val voiceAssistant: VoiceAssistant,
        private val checkInstallAvailable: VoiceSpeakerUseCase.CheckInstallAvailable,
        private val sessionRepository: VoiceDataPromptSessionRepository,
        private val dismissRepository: VoiceDataPromptDismissRepository,
    ) : UseCase<Unit, Flow<Boolean>> {
        /**
         * With mapLatest, a promptAllowed call still suspended is cancelled when voiceDataMissing
         * emits again, so only the newest value is judged; && short-circuits, so no repository is
         * queried while missing is false.
         */
        @OptIn(ExperimentalCoroutinesApi::class)
        override operator fun invoke(param: Unit): Flow<Boolean> =
            voiceAssistant.voiceDataMissing
                .mapLatest { missing ->
                    missing && promptAllowed()
                }

        suspend fun promptAllowed(): Boolean {
            // Once MarkPrompted has set this flag, the prompt stays off for the rest of the
            // session.
            if (sessionRepository.prompted.value) return false
            if (!checkInstallAvailable()) return false
            val dismissedAt = dismissRepository.load()
            val now = System.currentTimeMillis()
            // The window is 604,800,000 ms. A dismissal six days ago gives 518,400,000 ms, which
            // is less, so the result is false. At exactly seven days the >= test yields true.
            return dismissedAt == null || now - dismissedAt >= DISMISS_SUPPRESSION.inWholeMilliseconds
        }
    }

    class CheckVoiceDataMissing(
        private val voiceAssistant: VoiceAssistant,
    ) : UseCase<Unit, Boolean> {
        /**
         * Reads only the current value and does not subscribe to changes.
         */
        override operator fun invoke(param: Unit): Boolean = voiceAssistant.voiceDataMissing.value
    }

    class MarkPrompted(
        private val repository: VoiceDataPromptSessionRepository,
    ) : UseCase<Unit, Unit> {
        override operator fun invoke(param: Unit) {
            // Observe does not re-evaluate on this change by itself, because its flow only emits
            // when voiceDataMissing emits.
            repository.prompted.value = true
        }
    }

    class Dismiss(
        private val repository: VoiceDataPromptDismissRepository,
    ) {
        /** Hides the prompt for [DISMISS_SUPPRESSION] from now. */
        suspend operator fun invoke() = repository.store(System.currentTimeMillis())
    }

    class Install(
        private val installVoices: VoiceSpeakerUseCase.InstallVoices,
    ) : UseCase<Unit, Unit> {
        override operator fun invoke(param: Unit) {
            installVoices()
        }
    }

    companion object {
        // How long a dismissed prompt stays hidden
        val DISMISS_SUPPRESSION: Duration = 7.toDuration(DurationUnit.DAYS)
    }
}
