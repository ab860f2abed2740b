/*
 * Sets the selection-mode flag in SelectionModeRepositoryImpl. The generic UseCase entry unboxes
 * its input and forwards it to the boolean overload.
 */
package trucker.feature.route.selection.domain;

import kotlin.Unit;

import trucker.feature.route.selection.data.SelectionModeRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class SelectionModeUseCase$Store implements UseCase {
    public final SelectionModeRepository repository;

    public SelectionModeUseCase$Store(SelectionModeRepository repository) {
        repository.getClass();

        this.repository = repository;
    }

    /**
     * GoBackUseCase$Clear calls this directly with a primitive, skipping the boxing and the Unit
     * return.
     */
    public final void invoke(boolean booleanValue) {
        SelectionModeRepositoryImpl repository = (SelectionModeRepositoryImpl) this.repository;
        repository.values.updateState(null, booleanValue);
    }

    @Override
    public final Object invoke(Object input) {
        // A null input throws NullPointerException when it is unboxed.
        invoke(((Boolean) input).booleanValue());

        return Unit.INSTANCE;
    }
}
