/*
 * Forwards picture-in-picture, recenter and voice-data-prompt actions to a GuidanceViewModel and
 * updates its states flow.
 */
package trucker.feature.guidance.presentation

import kotlinx.coroutines.flow.update
import trucker.feature.guidance.model.VoiceDataPromptEvent

private class GuidanceViewModel3(val model: GuidanceViewModel) {

  fun enterPiP() = model.enterPiPMode()

  fun markPrompted(shown: Boolean) {
    // Marks the prompt, logs Shown, then sets voiceDataPrompted.
    model.markVoiceDataPrompted()
    model.logAnalyticEvent(VoiceDataPromptEvent.Shown)
    model.states.update { it.copy(voiceDataPrompted = true) }
  }

  fun recenter() = model.onRecenter()
}
