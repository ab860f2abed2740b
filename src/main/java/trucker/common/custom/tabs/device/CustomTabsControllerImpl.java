package trucker.common.custom.tabs.device;

import kotlin.LazyKt__LazyJVMKt;
import kotlin.SynchronizedLazyImpl;

import trucker.app.system.TruckerApplication$$ExternalSyntheticLambda2;
import trucker.common.custom.tabs.domain.CustomTabsController;
import trucker.library.activity.device.ActivityQueue;

/**
 * Holds the queue that OpenUrl adds its open action to.
 */
public final class CustomTabsControllerImpl implements CustomTabsController {

    public final ActivityQueue activityQueue;
    public final SynchronizedLazyImpl customTabsIntent$delegate;

    public CustomTabsControllerImpl(ActivityQueue activityQueue) {
        this.activityQueue = activityQueue;
        // Built lazily under synchronization, so the intent is created once, on first use, from
        // whichever thread asks first.
        this.customTabsIntent$delegate = LazyKt__LazyJVMKt.lazy(new TruckerApplication$$ExternalSyntheticLambda2(8));
    }
}
