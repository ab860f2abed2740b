/*
 * Opens a URL by adding an action that holds the controller and the URL to the controller's
 * ActivityQueue, then asking that queue to process its entries.
 */
package trucker.common.custom.tabs.domain;

import androidx.navigation.Navigator$$ExternalSyntheticLambda1;

import kotlin.Unit;

import trucker.common.custom.tabs.device.CustomTabsControllerImpl;
import trucker.library.activity.device.ActivityQueue;
import trucker.library.architecture.domain.UseCase;

public final class CustomTabsUseCase$OpenUrl implements UseCase {

    public final CustomTabsController customTabsController;

    public CustomTabsUseCase$OpenUrl(CustomTabsController customTabsController) {
        this.customTabsController = customTabsController;
    }

    public final void invoke(String url) {
        // The cast requires the controller to be a CustomTabsControllerImpl; any other
        // implementation throws ClassCastException here.
        CustomTabsControllerImpl customTabsControllerImpl = (CustomTabsControllerImpl) this.customTabsController;
        ActivityQueue activityQueue = customTabsControllerImpl.activityQueue;
        Navigator$$ExternalSyntheticLambda1 action = new Navigator$$ExternalSyntheticLambda1(27, customTabsControllerImpl, url);
        activityQueue.queue.add(action);
        // processQueue is called after add, so the action just added is among the queued entries
        // it handles.
        activityQueue.processQueue();
    }

    /**
     * Generic UseCase entry point: the input must be a String, and the result is always Unit.
     */
    @Override
    public final Object invoke(Object input) {
        invoke((String) input);
        return Unit.INSTANCE;
    }
}
