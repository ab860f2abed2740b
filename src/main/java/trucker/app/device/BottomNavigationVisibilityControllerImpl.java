package trucker.app.device;

import java.util.Objects;

import trucker.app.domain.BottomNavigationVisibilityController;
import trucker.library.activity.device.ActivityQueue;

public final class BottomNavigationVisibilityControllerImpl implements BottomNavigationVisibilityController {

    public final ActivityQueue activityQueue;

    public BottomNavigationVisibilityControllerImpl(ActivityQueue activityQueue) {
        // A null queue fails here at construction, not later when the controller first uses it.
        this.activityQueue = Objects.requireNonNull(
                activityQueue,
                "activityQueue is null"
        );
    }
}
