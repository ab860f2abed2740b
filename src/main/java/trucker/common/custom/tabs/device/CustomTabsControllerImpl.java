package trucker.common.custom.tabs.device;

import android.content.Intent;

import kotlin.Lazy;
import kotlin.LazyKt;

import trucker.common.custom.tabs.domain.CustomTabsController;
import trucker.library.activity.device.ActivityQueue;

/**
 * Holds the queue that OpenUrl adds its open action to, and the intent that opens a page in the
 * browser.
 */
public final class CustomTabsControllerImpl implements CustomTabsController {

    public final ActivityQueue activityQueue;
    public final Lazy<Intent> customTabsIntent$delegate;

    public CustomTabsControllerImpl(ActivityQueue activityQueue) {
        this.activityQueue = activityQueue;
        // Built lazily under synchronization, so the intent is created once, on first use, from
        // whichever thread asks first.
        this.customTabsIntent$delegate = LazyKt.lazy(() -> new Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE));
    }
}
