/*
 * Voice-guidance operations are grouped as nested classes: storing the guidance level, pushing it
 * to the voice assistant, forwarding navigator event text to notifications, and applying unit
 * system, speech rate and pitch. Enable and Disable store the new value first and then call
 * UpdateAudioSettings. Toggle and ApplySettings pick between them from what Load returns. Several
 * classes cast the injected VoiceAssistant to VoiceAssistantImpl and act through the
 * HereSDKManager singleton, so they need that concrete implementation and a map that has finished
 * initializing.
 */
package trucker.feature.voice.domain

import kotlinx.coroutines.CoroutineScope
import com.here.sdk.navigation.EventTextListener
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.domain.MapInitUseCase
import trucker.common.maps.model.MapInit
import trucker.common.unit.domain.UnitSystemUseCase
import trucker.common.unit.model.UnitSystem
import trucker.feature.voice.device.VoiceAssistantImpl
import trucker.feature.voice.model.VoiceGuidance
import trucker.feature.voice.model.Voices
import trucker.library.architecture.domain.UseCase
import trucker.library.coroutines.domain.CoroutineScopeUseCase

/**
 * None of the nested classes extends this sealed class, so it serves only as a namespace grouping
 * them.
 */
sealed class VoiceGuidanceUseCase {

    companion object

    class Initialize(
        val voiceAssistant: VoiceAssistant
    ) {
        /** Starts the speech engine; returns once it reported its status. */
        suspend operator fun invoke() = voiceAssistant.initialize()
    }

    class ActivateVoice(
        private val voiceAssistant: VoiceAssistant,
        private val loadUnitSystem: UnitSystemUseCase.Load
    ) {
        /**
         * The voice is activated before the unit system is loaded and applied to the maneuver
         * notification options. The cast throws if the assistant is not a VoiceAssistantImpl.
         */
        suspend operator fun invoke(voices: Voices) {
            voiceAssistant.activate(voices)
            val unitSystem: UnitSystem = loadUnitSystem.invoke()
            val assistant = voiceAssistant as VoiceAssistantImpl
            HereSDKManager.updateManeuverNotificationOptions { options ->
                assistant.applyUnitSystem(options, unitSystem)
            }
        }
    }

    class Load(
        private val repository: VoiceGuidanceRepository
    ) {
        // Nothing stored yet means all guidance is enabled.
        suspend operator fun invoke() = repository.load() ?: VoiceGuidance.Enabled.All
    }

    class Observe(
        private val repository: VoiceGuidanceRepository
    ) : UseCase<Unit, Flow<VoiceGuidance>> {
        /**
         * A null emission maps to Enabled.All, the same default as Load, so observers and one-shot
         * reads agree when nothing is stored.
         */
        override fun invoke(params: Unit) = repository.observe().map { it ?: VoiceGuidance.Enabled.All }
    }

    class Enable(
        private val repository: VoiceGuidanceRepository,
        private val updateAudioSettings: VoiceGuidanceUseCase.UpdateAudioSettings
    ) {
        suspend operator fun invoke(enabled: VoiceGuidance.Enabled) {
            // The value is persisted before the assistant is updated, so a later Load already sees
            // the new level.
            repository.store(enabled)
            updateAudioSettings.invoke(enabled)
        }
    }

    class Disable(
        private val repository: VoiceGuidanceRepository,
        private val updateAudioSettings: VoiceGuidanceUseCase.UpdateAudioSettings
    ) {
        suspend operator fun invoke() {
            // Disabling records the current level to restore, so Toggle turns the same kinds of
            // guidance back on.
            val previous = when (val current = repository.load()) {
                is VoiceGuidance.Enabled -> current
                is VoiceGuidance.Disabled -> current.previous
                else -> VoiceGuidance.Enabled.All
            }
            // If the current value is Disabled(p), this stores Disabled(p) again rather than
            // nesting it, so calling Disable twice changes nothing.
            val disabled = VoiceGuidance.Disabled(previous)
            repository.store(disabled)
            updateAudioSettings.invoke(disabled)
        }
    }

    class Toggle(
        private val load: Load,
        private val enable: Enable,
        private val disable: Disable
    ) {
        /**
         * Load never returns null, so these two branches cover every result. The Enabled branch
         * delegates to Disable, which reads the repository again to record the level to restore.
         */
        suspend operator fun invoke() = when (val voiceGuidance = load.invoke()) {
            is VoiceGuidance.Enabled -> disable.invoke()
            is VoiceGuidance.Disabled -> enable.invoke(voiceGuidance.previous)
        }
    }

    class ApplySettings(
        private val load: VoiceGuidanceUseCase.Load,
        private val enable: VoiceGuidanceUseCase.Enable,
        private val disable: VoiceGuidanceUseCase.Disable,
        private val stop: VoiceSpeakerUseCase.Stop
    ) {
        /**
         * The stored value is written back and pushed to the assistant. For Disabled, Disable
         * keeps the same saved level and stop is called afterwards to end any ongoing speech.
         */
        suspend operator fun invoke() = when (val voiceGuidance = load()) {
            is VoiceGuidance.Enabled -> enable(voiceGuidance)
            is VoiceGuidance.Disabled -> {
                disable.invoke()
                stop.invoke()
            }
        }
    }

    class EnableNotification(private val repository: NotificationRepository) :
        UseCase<Unit, Unit> {
        override fun invoke(params: Unit) {
            // If the map has not finished initializing, or the navigator is null, nothing is
            // registered and the call has no effect.
            if (HereSDKManager.isMapInitFinished()) {
                HereSDKManager.navigator?.setEventTextListener(EventTextListener { eventText ->
                    repository.notify(eventText)
                })
            }
        }
    }

    class DisableNotification(private val repository: NotificationRepository) :
        UseCase<Unit, Unit> {
        override fun invoke(params: Unit) {
            if (HereSDKManager.isMapInitFinished()) {
                // Setting a null listener stops forwarding event text; before map init finishes
                // this does nothing.
                HereSDKManager.navigator?.setEventTextListener(null)
            }
        }
    }

    class UpdateAudioSettings(private val voiceAssistant: VoiceAssistant) :
        UseCase<VoiceGuidance, Unit> {
        override fun invoke(params: VoiceGuidance) {
            voiceAssistant.updateGuidanceLevel(params)
        }
    }

    class UpdateUnitSystem(
        private val voiceAssistant: VoiceAssistant
    ) {
        /** Speaks maneuver distances in [unitSystem] from now on. */
        operator fun invoke(unitSystem: UnitSystem) {
            // Same cast as in ActivateVoice; it throws for any other VoiceAssistant
            // implementation.
            val assistant = voiceAssistant as VoiceAssistantImpl
            HereSDKManager.updateManeuverNotificationOptions { options ->
                assistant.applyUnitSystem(options, unitSystem)
            }
        }
    }

    class UpdateVoice(
        private val observeMapInit: MapInitUseCase.Observe,
        private val voiceAssistant: VoiceAssistant,
        private val observeVoiceSpeechRate: VoiceSpeechRateUseCase.Observe,
        private val observeVoicePitch: VoicePitchUseCase.Observe
    ) : CoroutineScopeUseCase<Unit> {
        override fun invoke(coroutineScope: CoroutineScope, params: Unit): Unit {
            // combine emits only after every source has produced a value, so nothing is applied
            // until map init reaches FINISH. The flow is then re-run on each distinct rate or
            // pitch change, and collection lasts until coroutineScope is cancelled.
            combine(
                observeMapInit(Unit).filter { it == MapInit.FINISH },
                observeVoiceSpeechRate.invoke().distinctUntilChanged(),
                observeVoicePitch.invoke().distinctUntilChanged()
            ) { _, speechRate, pitch ->
                val assistant = voiceAssistant as VoiceAssistantImpl
                // This suspends until the assistant is activated, so textToSpeech is not touched
                // before a voice is set.
                assistant.waitActivation()
                if (assistant.isReady()) {
                    // The stored rate is divided by ten before it is passed to the engine. The
                    // same scaling is applied to pitch below.
                    assistant.textToSpeech.setSpeechRate(speechRate.rate / 10)
                }
                // Readiness is checked again before pitch, so each setting is skipped on its own
                // if the engine is not ready.
                if (assistant.isReady()) {
                    assistant.textToSpeech.setPitch(pitch.rate / 10)
                }
            }.launchIn(coroutineScope)
        }
    }
}
