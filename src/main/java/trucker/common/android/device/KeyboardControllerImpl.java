/*
 * Implements KeyboardController around one ActivityQueue and declares no further members. The
 * constructor throws NullPointerException with "activityQueue is null" when given null.
 */
package trucker.common.android.device;

import java.util.Objects;

import trucker.common.android.domain.KeyboardController;
import trucker.library.activity.device.ActivityQueue;

public final class KeyboardControllerImpl implements KeyboardController {

    public final ActivityQueue activityQueue;

    public KeyboardControllerImpl(ActivityQueue activityQueue) {
        this.activityQueue = Objects.requireNonNull(
                activityQueue,
                "activityQueue is null"
        );
    }
}
