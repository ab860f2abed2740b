/*
 * Exposes the controller's PiP flag as a flow that callers can observe.
 */
package trucker.common.android.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.android.device.PiPControllerImpl;
import trucker.library.architecture.domain.UseCase;

public final class PiPUseCase$ObservePiPMode implements UseCase {
    public final PiPController piPController;

    public PiPUseCase$ObservePiPMode(PiPController piPController) {
        this.piPController = piPController;
    }

    @Override
    public Object invoke(Unit unit) {
        // asStateFlow returns a read-only view, so collectors can read isPiP but not set it.
        return StateFlowKt.asStateFlow(((PiPControllerImpl) piPController).isPiP);
    }
}
