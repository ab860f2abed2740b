package trucker.feature.voice.domain;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Whether the voice data prompt was shown in this session; kept in memory only.
 */
public interface VoiceDataPromptSessionRepository {

    MutableStateFlow<Boolean> getPrompted();
}
