/*
 * Holds, as a Boolean state flow, whether a recalculation after deviation is pending.
 */
package trucker.feature.guidance.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.guidance.domain.DeviationRecalculationRepository;

public final class DeviationRecalculationRepositoryImpl implements DeviationRecalculationRepository {
    /**
     * Starts false. A state flow keeps only the latest value and skips repeated equal values.
     */
    public final MutableStateFlow<Boolean> pending = StateFlowKt.MutableStateFlow(Boolean.FALSE);
}
