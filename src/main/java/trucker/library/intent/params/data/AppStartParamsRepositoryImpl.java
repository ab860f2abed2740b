package trucker.library.intent.params.data;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.library.intent.params.domain.AppStartParamsRepository;

public final class AppStartParamsRepositoryImpl implements AppStartParamsRepository {
    /**
     * Holds null until a value is set; new collectors receive the current value at once.
     */
    public final StateFlowImpl values = StateFlowKt.MutableStateFlow(null);
}
