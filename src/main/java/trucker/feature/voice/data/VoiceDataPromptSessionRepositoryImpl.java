/*
 * Keeps a prompted flag in memory only, as a MutableStateFlow starting at false, so each new
 * instance starts out unprompted.
 */
package trucker.feature.voice.data;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.voice.domain.VoiceDataPromptSessionRepository;

public final class VoiceDataPromptSessionRepositoryImpl implements VoiceDataPromptSessionRepository {
    public final StateFlowImpl prompted = StateFlowKt.MutableStateFlow(Boolean.FALSE);
}
