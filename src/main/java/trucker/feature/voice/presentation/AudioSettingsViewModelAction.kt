/*
 * Runs one audio settings command chosen by an integer id. Depending on the id, it stores a
 * guidance mode, a speed warning or the weigh station chime setting, applies speaker settings, or
 * speaks a sample phrase.
 */
package trucker.feature.voice.presentation

import trucker.feature.voice.device.getLanguage3
import trucker.feature.speed.model.SpeedWarning
import trucker.feature.voice.device.VoiceAssistantImpl
import trucker.feature.voice.model.VoiceGuidance

internal class AudioSettingsViewModelAction(
    private val model: AudioSettingsViewModel,
    val id: Int
) {

    // id selects which settings action runs
    suspend fun execute() {
        // Ids 2 to 8 each store one setting. Any id outside 0 to 8, such as 9 or -1, falls to else
        // and stores SpeedWarning.Enabled.Over.
        when (id) {
            0 -> model.applyVoiceSpeakerSettings()
            1 -> {
                // The sample is spoken only when checkActiveGuidance reports false or the state
                // from model.last() has playSampleWhileNavigating set; otherwise nothing happens.
                if (!model.checkActiveGuidance() || model.last().playSampleWhileNavigating) {
                    with(model.playSample) {
                        val assistant = voiceAssistant as VoiceAssistantImpl
                        if (assistant.isReady()) {
                            val locale = assistant.textToSpeech.voice?.locale
                            // A missing voice or locale counts as not Spanish. Languages are
                            // compared by three-letter code against esES, so any other language
                            // gets the English phrase.
                            val isSpanish =
                                locale != null &&
                                    locale.getLanguage3()?.equals(VoiceAssistantImpl.esES.getLanguage3()) == true
                            assistant.speak(
                                if (isSpanish) "Has llegado a tu destino" else "You've reached your destination",
                                true
                            )
                        }
                    }
                }
            }
            2 -> model.disableVoiceGuidance()
            3 -> model.storeSpeedWarning(SpeedWarning.Disabled.INSTANCE)
            4 -> model.setWeighStationChime.repository.store(false)
            5 -> model.enableVoiceGuidance(VoiceGuidance.Enabled.All)
            6 -> model.enableVoiceGuidance(VoiceGuidance.Enabled.Warning)
            7 -> model.setWeighStationChime.repository.store(true)
            8 -> model.storeSpeedWarning(SpeedWarning.Enabled.At.INSTANCE)
            else -> model.storeSpeedWarning(SpeedWarning.Enabled.Over.INSTANCE)
        }
    }
}
