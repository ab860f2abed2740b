/*
 * Releases the keep-screen-on request by setting the controller's screenOn state to false.
 */
package trucker.common.android.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowImpl;

import trucker.common.android.device.ScreenControllerImpl;
import trucker.library.architecture.domain.UseCase;

public final class ScreenUseCase$ReleaseLockScreenOn implements UseCase {
    public final ScreenController controller;

    public ScreenUseCase$ReleaseLockScreenOn(ScreenController controller) {
        this.controller = controller;
    }

    @Override
    public Object invoke(Unit unit) {
        StateFlowImpl screenOn = ((ScreenControllerImpl) controller).screenOn;
        // The value is set with no comparison. If it is already false, StateFlow emits nothing
        // new, so repeated releases have no effect.
        screenOn.updateState(null, Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
