/*
 * Closes the app in two steps: it queues an action on the controller's activity queue and drains
 * the queue, then ends the process with exit status 0.
 */
package trucker.common.android.domain;

import kotlin.Unit;
import kotlin.time.InstantKt$$ExternalSyntheticLambda5;

import trucker.common.android.device.AppControllerImpl;
import trucker.library.activity.device.ActivityQueue;
import trucker.library.architecture.domain.UseCase;

public final class AppUseCase$CloseApp implements UseCase {
    public final AppController appController;

    public AppUseCase$CloseApp(AppController appController) {
        this.appController = appController;
    }

    @Override
    public Object invoke(Unit unit) {
        // The cast assumes AppControllerImpl; any other implementation throws ClassCastException
        // here.
        ActivityQueue activityQueue = ((AppControllerImpl) appController).activityQueue;
        InstantKt$$ExternalSyntheticLambda5 closeAction = new InstantKt$$ExternalSyntheticLambda5(14);
        activityQueue.queue.add(closeAction);
        activityQueue.processQueue();
        // Terminates the process; any failure to exit is swallowed
        try {
            System.exit(0);
            // Thrown only if exit returns; the catch below also catches it, so invoke returns Unit
            // in every case.
            throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
        } catch (Throwable e) {
            return Unit.INSTANCE;
        }
    }
}
