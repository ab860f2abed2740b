package trucker.common.chat.data;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.chat.domain.ChatIdRepository;

public final class ChatIdRepositoryImpl implements ChatIdRepository {
    /**
     * Starts as null, so collectors receive null until a value is set.
     */
    public final StateFlowImpl values = StateFlowKt.MutableStateFlow(null);
}
