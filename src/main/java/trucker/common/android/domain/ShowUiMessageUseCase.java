/*
 * Shows a long snackbar with a string resource on the current activity. It does this by queuing
 * the action on the activity queue, which it reaches through UiMessageControllerImpl.
 */
package trucker.common.android.domain;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import kotlin.Unit;

import trucker.common.android.device.UiMessageControllerImpl;
import trucker.library.activity.device.ActivityQueue;

public final class ShowUiMessageUseCase {

    private ShowUiMessageUseCase() {
    }

    public static final class DisplaySnack {
        public final UiMessageController messageController;

        public DisplaySnack(UiMessageController messageController) {
            this.messageController = messageController;
        }

        /**
         * message is a string resource id, not text; Snackbar.make with an int looks the text up
         * in the activity's resources.
         */
        public void invoke(int message) {
            ActivityQueue activityQueue = ((UiMessageControllerImpl) messageController).activityQueue;
            activityQueue.add((Activity activity) -> {
                // The activity's content frame serves as the snackbar's anchor view.
                View root = activity.findViewById(android.R.id.content);
                Snackbar.make(root, message, Snackbar.LENGTH_LONG).show();
                return Unit.INSTANCE;
            });
        }
    }
}
