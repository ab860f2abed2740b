/*
 * Holds app start intent parameters in a state flow that starts at null, so readers see null until
 * something sets a value.
 */
package trucker.library.intent.params.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.library.intent.params.domain.AppStartParamsRepository;
import trucker.library.intent.params.model.AppStartIntentParams;

public final class AppStartParamsRepositoryImpl implements AppStartParamsRepository {
    public final MutableStateFlow<AppStartIntentParams> values = StateFlowKt.MutableStateFlow(null);
}
