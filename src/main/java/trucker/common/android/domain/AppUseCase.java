/*
 * Two use cases that end the app through the activity queue. CloseApp queues a finishAffinity on
 * the current activity and then exits the process. RestartApp queues a call to the controller's
 * restartApp, with that activity as the context. Both reach the queue by casting the injected
 * AppController to AppControllerImpl.
 */
package trucker.common.android.domain;

import android.app.Activity;

import kotlin.Unit;

import trucker.common.android.device.AppControllerImpl;
import trucker.library.activity.device.ActivityQueue;
import trucker.library.architecture.domain.UseCase;

public final class AppUseCase {

    private AppUseCase() {
    }

    /**
     * Needs an AppControllerImpl; any other AppController makes invoke fail with a
     * ClassCastException.
     */
    public static final class CloseApp implements UseCase<Unit, Unit> {
        public final AppController appController;

        public CloseApp(AppController appController) {
            this.appController = appController;
        }

        public Unit invoke() {
            return invoke(Unit.INSTANCE);
        }

        @Override
        public Unit invoke(Unit unit) {
            ActivityQueue activityQueue = ((AppControllerImpl) appController).activityQueue;
            activityQueue.add((Activity activity) -> {
                // Finishes this activity and every activity below it in the same task that shares
                // its affinity.
                activity.finishAffinity();
                return Unit.INSTANCE;
            });
            // Terminates the process; any failure to exit is swallowed
            try {
                System.exit(0);
                throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
            } catch (Throwable e) {
                return Unit.INSTANCE;
            }
        }
    }

    public static final class RestartApp implements UseCase<Unit, Unit> {
        public final AppController appController;

        public RestartApp(AppController appController) {
            this.appController = appController;
        }

        public Unit invoke() {
            return invoke(Unit.INSTANCE);
        }

        @Override
        public Unit invoke(Unit unit) {
            AppControllerImpl appController = (AppControllerImpl) this.appController;
            ActivityQueue activityQueue = appController.activityQueue;
            activityQueue.add((Activity activity) -> {
                // The activity is the Context that restartApp uses to find the launch intent and
                // start it in a fresh task before it kills the process.
                appController.restartApp(activity);
                return Unit.INSTANCE;
            });
            // Returns at once; the restart happens only when the queue runs the action.
            return Unit.INSTANCE;
        }
    }
}
