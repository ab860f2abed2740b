/*
 * Shows the keyboard by queuing an action on the controller's activity queue and draining the
 * queue.
 */
package trucker.common.android.domain;

import kotlin.Unit;
import kotlin.time.InstantKt$$ExternalSyntheticLambda5;

import trucker.common.android.device.KeyboardControllerImpl;
import trucker.library.activity.device.ActivityQueue;
import trucker.library.architecture.domain.UseCase;

public final class KeyboardUseCase$Show implements UseCase {
    public final KeyboardController keyboardController;

    public KeyboardUseCase$Show(KeyboardController keyboardController) {
        this.keyboardController = keyboardController;
    }

    @Override
    public Object invoke(Unit unit) {
        // The cast requires KeyboardControllerImpl; another implementation throws
        // ClassCastException.
        ActivityQueue activityQueue = ((KeyboardControllerImpl) keyboardController).activityQueue;
        InstantKt$$ExternalSyntheticLambda5 showAction = new InstantKt$$ExternalSyntheticLambda5(16);
        activityQueue.queue.add(showAction);
        activityQueue.processQueue();
        // Unlike Hide, it returns at once, without a pause.
        return Unit.INSTANCE;
    }
}
