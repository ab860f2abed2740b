/*
 * The route-selection flag lives in memory, not in storage, as a MutableStateFlow.
 * SelectionModeUseCase$Observe and $Store reach it by casting their SelectionModeRepository to
 * this class.
 */
package trucker.feature.route.selection.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.route.selection.domain.SelectionModeRepository;

/**
 * Selection mode starts false until SelectionModeUseCase.Store sets it.
 */
public final class SelectionModeRepositoryImpl implements SelectionModeRepository {
    public final MutableStateFlow values;

    public SelectionModeRepositoryImpl() {
        this.values = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    }
}
