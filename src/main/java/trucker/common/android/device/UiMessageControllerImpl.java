/*
 * Implements UiMessageController around a single ActivityQueue. A null queue makes the constructor
 * throw NullPointerException carrying "activityQueue is null".
 */
package trucker.common.android.device;

import java.util.Objects;

import trucker.common.android.domain.UiMessageController;
import trucker.library.activity.device.ActivityQueue;

public final class UiMessageControllerImpl implements UiMessageController {

    public final ActivityQueue activityQueue;

    public UiMessageControllerImpl(ActivityQueue activityQueue) {
        this.activityQueue = Objects.requireNonNull(
                activityQueue,
                "activityQueue is null"
        );
    }
}
