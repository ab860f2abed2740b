/*
 * Gives collectors the selection-mode flag as a read-only StateFlow over
 * SelectionModeRepositoryImpl.values. It reflects every value that SelectionModeUseCase$Store
 * writes, including the false set by GoBackUseCase$Clear.
 */
package trucker.feature.route.selection.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.route.selection.data.SelectionModeRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class SelectionModeUseCase$Observe implements UseCase {
    public final SelectionModeRepository repository;

    public SelectionModeUseCase$Observe(SelectionModeRepository repository) {
        repository.getClass();
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();

        SelectionModeRepositoryImpl repository = (SelectionModeRepositoryImpl) this.repository;
        return StateFlowKt.asStateFlow(repository.values);
    }
}
