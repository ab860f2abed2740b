/*
 * Exposes the update status as a read-only StateFlow over the updateStatus field of
 * UpdateControllerImpl. Collectors follow each status change but cannot set it.
 */
package trucker.feature.force.update.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

import trucker.feature.force.update.device.UpdateControllerImpl;
import trucker.library.architecture.domain.UseCase;

public final class UpdateUseCase$ObserveUpdateStatus implements UseCase {

    public final UpdateController updateController;

    public UpdateUseCase$ObserveUpdateStatus(@NotNull UpdateController updateController) {
        super();
        if (updateController == null) {
            throw new NullPointerException("updateController is marked non-null but is null");
        }
        this.updateController = updateController;
    }

    @NotNull
    @Override
    public Object invoke(@NotNull Unit param) {
        if (param == null) {
            throw new NullPointerException("param is marked non-null but is null");
        }
        // Any other UpdateController implementation fails this cast with ClassCastException.
        return StateFlowKt.asStateFlow(((UpdateControllerImpl) this.updateController).updateStatus);
    }

}
