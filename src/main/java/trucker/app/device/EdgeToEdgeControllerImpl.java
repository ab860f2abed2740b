package trucker.app.device;

import java.util.Objects;

import okio.Path$$ExternalSyntheticBUOutline1;

import trucker.app.domain.EdgeToEdgeController;
import trucker.library.activity.device.ActivityQueue;

public final class EdgeToEdgeControllerImpl implements EdgeToEdgeController {

    public final ActivityQueue activityQueue;
    public final Path$$ExternalSyntheticBUOutline1 bottomNavInsetListener;

    public EdgeToEdgeControllerImpl(ActivityQueue activityQueue) {
        // A null queue fails here at construction, before the listener below is created.
        this.activityQueue = Objects.requireNonNull(
                activityQueue,
                "activityQueue is null"
        );
        // Built once per controller and kept in a final field, so the same listener is always
        // reused.
        this.bottomNavInsetListener = new Path$$ExternalSyntheticBUOutline1(21);
    }
}
