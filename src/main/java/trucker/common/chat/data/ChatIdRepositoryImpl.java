/*
 * Implements ChatIdRepository by holding one observable chat id string in a state flow that starts
 * out null.
 */
package trucker.common.chat.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.chat.domain.ChatIdRepository;

public final class ChatIdRepositoryImpl implements ChatIdRepository {
    public final MutableStateFlow<String> values = StateFlowKt.MutableStateFlow(null);
}
