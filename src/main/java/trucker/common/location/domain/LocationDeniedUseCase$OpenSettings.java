/*
 * Goes back one screen, then queues a settings task on the ActivityQueue inside the
 * SettingController and processes that queue; the casts require SettingControllerImpl and
 * Navigation.
 */
package trucker.common.location.domain;

import kotlin.Unit;
import kotlin.time.InstantKt$$ExternalSyntheticLambda5;

import trucker.app.device.Navigation;
import trucker.common.android.device.SettingControllerImpl;
import trucker.common.android.domain.SettingController;
import trucker.library.activity.device.ActivityQueue;
import trucker.library.architecture.domain.UseCase;

public final class LocationDeniedUseCase$OpenSettings implements UseCase {
    public final SettingController appSettings;
    public final LocationNavigation navigation;

    public LocationDeniedUseCase$OpenSettings(SettingController appSettings, LocationNavigation navigation) {
        this.appSettings = appSettings;
        this.navigation = navigation;
    }

    @Override
    public final Object invoke(Unit unit) {
        ((Navigation) this.navigation).goBack();
        // Queue the settings task on the activity and run the queue
        ActivityQueue activityQueue = ((SettingControllerImpl) this.appSettings).activityQueue;
        // Differs from the location services variant only in this lambda argument, 19 versus 18.
        InstantKt$$ExternalSyntheticLambda5 task = new InstantKt$$ExternalSyntheticLambda5(19);
        // The task is added first, so the processQueue call that follows finds it in the queue.
        activityQueue.queue.add(task);
        activityQueue.processQueue();
        return Unit.INSTANCE;
    }
}
