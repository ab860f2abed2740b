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

public final class LocationServicesUseCase$OpenSettings implements UseCase {
    public final SettingController locationSettings;
    public final LocationNavigation navigation;

    public LocationServicesUseCase$OpenSettings(SettingController locationSettings, LocationNavigation navigation) {
        this.locationSettings = locationSettings;
        this.navigation = navigation;
    }

    @Override
    public final Object invoke(Unit unit) {
        ((Navigation) this.navigation).goBack();
        // Queue the settings task on the activity and run the queue
        ActivityQueue activityQueue = ((SettingControllerImpl) this.locationSettings).activityQueue;
        // Same flow as the location-denied variant, differing only in this lambda argument, 18
        // versus 19.
        InstantKt$$ExternalSyntheticLambda5 task = new InstantKt$$ExternalSyntheticLambda5(18);
        // Added first, so the following processQueue call finds the task already queued.
        activityQueue.queue.add(task);
        activityQueue.processQueue();
        return Unit.INSTANCE;
    }
}
