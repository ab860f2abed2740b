/*
 * Requests picture-in-picture mode by queuing an action on the controller's activity queue and
 * draining the queue, then returning Unit.
 */
package trucker.common.android.domain;

import io.ktor.websocket.PingPongKt$$ExternalSyntheticLambda0;

import kotlin.Unit;

import trucker.common.android.device.PiPControllerImpl;
import trucker.library.activity.device.ActivityQueue;
import trucker.library.architecture.domain.UseCase;

public final class PiPUseCase$EnterPiPMode implements UseCase {
    public final PiPController piPController;

    public PiPUseCase$EnterPiPMode(PiPController piPController) {
        this.piPController = piPController;
    }

    @Override
    public Object invoke(Unit unit) {
        PiPControllerImpl piPController = (PiPControllerImpl) this.piPController;
        ActivityQueue activityQueue = piPController.activityQueue;
        // The action holds the controller, so it can act on that same instance whenever the queue
        // runs it.
        PingPongKt$$ExternalSyntheticLambda0 enterAction = new PingPongKt$$ExternalSyntheticLambda0(piPController, 17);
        activityQueue.queue.add(enterAction);
        activityQueue.processQueue();
        return Unit.INSTANCE;
    }
}
