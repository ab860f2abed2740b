/*
 * Shows or hides the bottom navigation view by queuing a task on ActivityQueue. The change then
 * applies to whichever activity the queue hands over, rather than to a stored view reference.
 */
package trucker.app.device;

import android.view.View;

import com.truckersreport.hammer.R;

import java.util.Objects;

import kotlin.Unit;

import trucker.app.domain.BottomNavigationVisibilityController;
import trucker.library.activity.device.ActivityQueue;

public final class BottomNavigationVisibilityControllerImpl implements BottomNavigationVisibilityController {

    public final ActivityQueue activityQueue;

    public BottomNavigationVisibilityControllerImpl(ActivityQueue activityQueue) {
        this.activityQueue = Objects.requireNonNull(
                activityQueue,
                "activityQueue is null"
        );
    }

    /**
     * Runs on the current activity, or on the next one that starts; an activity without the bar
     * is left alone.
     */
    @Override
    public void setHidden(boolean hidden) {
        activityQueue.add(activity -> {
            View bar = activity.findViewById(R.id.bottom_navigation);
            if (bar != null) {
                // GONE, not INVISIBLE, so the hidden bar gives up its layout space.
                bar.setVisibility(hidden ? View.GONE : View.VISIBLE);
            }
            // The queued callback is a Kotlin function, so it must return Unit.
            return Unit.INSTANCE;
        });
    }
}
