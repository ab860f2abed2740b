/*
 * Opens a URL from the current activity with the custom tabs intent that the controller builds
 * lazily. It queues the start on the activity queue, then asks the queue to run.
 */
package trucker.common.custom.tabs.domain;

import android.content.Intent;
import android.net.Uri;

import kotlin.Unit;

import trucker.common.custom.tabs.device.CustomTabsControllerImpl;
import trucker.library.activity.device.ActivityQueue;
import trucker.library.architecture.domain.UseCase;

/**
 * Opens web pages.
 */
public final class CustomTabsUseCase {
    private CustomTabsUseCase() {
    }

    public static final class OpenUrl implements UseCase<String, Unit> {

        public final CustomTabsController customTabsController;

        public OpenUrl(CustomTabsController customTabsController) {
            this.customTabsController = customTabsController;
        }

        /**
         * Opens url in the browser from the current activity, as soon as there is one.
         */
        @Override
        public final Unit invoke(String url) {
            CustomTabsControllerImpl customTabsControllerImpl = (CustomTabsControllerImpl) this.customTabsController;
            ActivityQueue activityQueue = customTabsControllerImpl.activityQueue;
            activityQueue.getQueue().add(activity -> {
                // new Intent(...) copies the shared intent, so setData on the copy leaves the
                // controller's intent unchanged for later calls; the delegate builds that intent
                // on first use.
                activity.startActivity(new Intent(customTabsControllerImpl.customTabsIntent$delegate.getValue()).setData(Uri.parse(url)));
                return Unit.INSTANCE;
            });
            // Asks the queue to run its pending actions now that this one has been added.
            activityQueue.processQueue();
            return Unit.INSTANCE;
        }
    }
}
