/*
 * Handles the location-services screens. CloseDescription goes back, and OpenDescription navigates
 * through a lambda run by the nav controller. OpenSettings first goes back, then queues a task on
 * the settings controller's activity queue that opens the system location settings, and then runs
 * the queue. RequestEnable only holds the controller that asks the system to turn location on.
 * Each class casts its collaborators to the concrete implementations, so other implementations
 * fail with a ClassCastException.
 */
package trucker.common.location.domain;

import kotlin.Unit;
import trucker.app.device.Navigation;
import trucker.library.architecture.domain.UseCase;
import trucker.app.device.Navigation$$ExternalSyntheticLambda1;
import android.content.Intent;
import android.provider.Settings;
import trucker.common.android.device.SettingControllerImpl;
import trucker.common.android.domain.SettingController;
import trucker.library.activity.device.ActivityQueue;

/**
 * Container of the LocationServicesUseCase use cases.
 */
public final class LocationServicesUseCase {
    /**
     * Private, so the class serves only as a container for the nested use cases.
     */
    private LocationServicesUseCase() {
    }

    public static final class CloseDescription implements UseCase {
        public final LocationNavigation navigation;

        public CloseDescription(LocationNavigation navigation) {
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(Unit unit) {
            ((Navigation) this.navigation).goBack();
            return Unit.INSTANCE;
        }
    }

    public static final class OpenDescription implements UseCase {
        public final LocationNavigation navigation;

        public OpenDescription(LocationNavigation navigation) {
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(Unit unit) {
            Navigation navigation = (Navigation) this.navigation;
            // The navigation is done inside the lambda, which is built with the navigation and a
            // constant argument; withNavController runs it.
            navigation.withNavController(new Navigation$$ExternalSyntheticLambda1(navigation, 1));
            return Unit.INSTANCE;
        }
    }

    public static final class OpenSettings implements UseCase {
        public final SettingController locationSettings;
        public final LocationNavigation navigation;

        public OpenSettings(SettingController locationSettings, LocationNavigation navigation) {
            this.locationSettings = locationSettings;
            this.navigation = navigation;
        }

        /**
         * Going back comes first, so the description screen is closed before the settings screen
         * opens.
         */
        @Override
        public final Object invoke(Unit unit) {
            ((Navigation) this.navigation).goBack();
            // Queue the settings task on the activity and run the queue
            ActivityQueue activityQueue = ((SettingControllerImpl) this.locationSettings).activityQueue;
            // Opens the system location settings; the screen is started only when some activity
            // handles it, otherwise nothing happens.
            activityQueue.getQueue().add(activity -> {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                }
                return Unit.INSTANCE;
            });
            // Runs the activity queue right after the new task is added.
            activityQueue.processQueue();
            return Unit.INSTANCE;
        }
    }

    /**
     * Holds the controller whose requestEnableLocation suspends and reports whether location is on
     * afterwards.
     */
    public static final class RequestEnable {
        public final LocationSettingsController controller;

        public RequestEnable(LocationSettingsController controller) {
            this.controller = controller;
        }
    }
}
