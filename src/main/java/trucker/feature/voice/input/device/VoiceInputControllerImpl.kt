package trucker.feature.voice.input.device

import trucker.feature.voice.input.domain.VoiceInputController
import trucker.library.activity.device.ActivityEventsSource

/**
 * Voice input controller whose only dependency is the ActivityEventsSource given at construction.
 */
class VoiceInputControllerImpl(
    private val activityEventsSource: ActivityEventsSource,
) : VoiceInputController
