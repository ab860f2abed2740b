/*
 * Keeps a prompted flag in memory only, as a MutableStateFlow starting at false, so each new
 * instance starts out unprompted.
 */
package trucker.feature.voice.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.voice.domain.VoiceDataPromptSessionRepository;

public final class VoiceDataPromptSessionRepositoryImpl implements VoiceDataPromptSessionRepository {
    public final MutableStateFlow<Boolean> prompted = StateFlowKt.MutableStateFlow(Boolean.FALSE);

    @Override
    public MutableStateFlow<Boolean> getPrompted() {
        return prompted;
    }
}
