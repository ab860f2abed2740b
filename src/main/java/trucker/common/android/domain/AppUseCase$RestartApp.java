/*
 * Restarts the app by queuing a reference to AppControllerImpl.restartApp on the controller's
 * activity queue and draining the queue, then returning Unit.
 */
package trucker.common.android.domain;

import androidx.room.InvalidationTracker$implementation$1;

import kotlin.Unit;

import trucker.common.android.device.AppControllerImpl;
import trucker.library.activity.device.ActivityQueue;
import trucker.library.architecture.domain.UseCase;

public final class AppUseCase$RestartApp implements UseCase {
    public final AppController appController;

    public AppUseCase$RestartApp(AppController appController) {
        this.appController = appController;
    }

    @Override
    public Object invoke(Unit unit) {
        // The concrete type is needed both for its activity queue and as the receiver of the
        // method reference.
        AppControllerImpl appController = (AppControllerImpl) this.appController;
        ActivityQueue activityQueue = appController.activityQueue;
        // Reference to AppControllerImpl.restartApp(Context), run once an activity is available
        InvalidationTracker$implementation$1 restartAction = new InvalidationTracker$implementation$1(1, appController,
                AppControllerImpl.class, "restartApp", "restartApp(Landroid/content/Context;)V", 0, 13);
        activityQueue.queue.add(restartAction);
        // The action is added before processQueue is called, so this drain includes it.
        activityQueue.processQueue();
        return Unit.INSTANCE;
    }
}
