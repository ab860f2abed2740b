/*
 * Holds the Android Context and the ActivityQueue behind ShareController; the share use case casts
 * to this class and reads both fields directly.
 */
package trucker.feature.share.device;

import android.content.Context;

import androidx.annotation.NonNull;

import trucker.feature.share.domain.ShareController;
import trucker.library.activity.device.ActivityQueue;

public final class ShareControllerImpl implements ShareController {

    /**
     * Used to resolve string resources for share content.
     */
    @NonNull
    public final Context context;

    /**
     * Operations are added to its queue and then processed.
     */
    @NonNull
    public final ActivityQueue activityQueue;

    public ShareControllerImpl(@NonNull Context context, @NonNull ActivityQueue activityQueue) {
        this.context = context;
        this.activityQueue = activityQueue;
    }
}
