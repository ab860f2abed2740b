/*
 * Shows a snack message by queuing an action that holds the message value on the UI message
 * controller's activity queue and draining the queue.
 */
package trucker.common.android.domain;

import kotlin.Unit;

import trucker.common.android.device.UiMessageControllerImpl;
import trucker.library.activity.device.ActivityQueue;
import trucker.library.architecture.domain.UseCase;
import trucker.library.depot.data.IntMarshaller$$ExternalSyntheticLambda0;

public final class ShowUiMessageUseCase$DisplaySnack implements UseCase {
    public final UiMessageController messageController;

    public ShowUiMessageUseCase$DisplaySnack(UiMessageController messageController) {
        this.messageController = messageController;
    }

    @Override
    public Object invoke(Object input) {
        // The input must be a Number. A null input throws NullPointerException, other types throw
        // ClassCastException, and intValue truncates fractions, so 3.7 becomes 3.
        invoke(((Number) input).intValue());
        return Unit.INSTANCE;
    }

    public void invoke(int message) {
        ActivityQueue activityQueue = ((UiMessageControllerImpl) messageController).activityQueue;
        // The int is captured when this line runs, so the queued action keeps that value even if
        // it runs later.
        IntMarshaller$$ExternalSyntheticLambda0 snackAction = new IntMarshaller$$ExternalSyntheticLambda0(message, 2);
        activityQueue.queue.add(snackAction);
        activityQueue.processQueue();
    }
}
