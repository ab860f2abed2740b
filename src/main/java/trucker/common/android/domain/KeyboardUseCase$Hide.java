/*
 * Hides the keyboard: it queues an action on the controller's activity queue, drains the queue,
 * and then pauses the calling coroutine.
 */
package trucker.common.android.domain;

import kotlin.coroutines.Continuation;
import kotlin.time.DurationUnit;
import kotlin.time.InstantKt;
import kotlin.time.InstantKt$$ExternalSyntheticLambda5;

import kotlinx.coroutines.AwaitKt;

import trucker.common.android.device.KeyboardControllerImpl;
import trucker.library.activity.device.ActivityQueue;

public final class KeyboardUseCase$Hide {
    public final KeyboardController keyboardController;

    public KeyboardUseCase$Hide(KeyboardController keyboardController) {
        this.keyboardController = keyboardController;
    }

    /**
     * The Continuation parameter makes this a suspending call, and input is ignored.
     */
    public Object invoke(Object input, Continuation continuation) {
        ActivityQueue activityQueue = ((KeyboardControllerImpl) keyboardController).activityQueue;
        InstantKt$$ExternalSyntheticLambda5 hideAction = new InstantKt$$ExternalSyntheticLambda5(15);
        activityQueue.queue.add(hideAction);
        activityQueue.processQueue();
        // Suspends for 100 ms after queuing the hide request
        return AwaitKt.delay_VtjQ1oo(InstantKt.toDuration(100, DurationUnit.MILLISECONDS), continuation);
    }
}
