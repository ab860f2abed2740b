package trucker.common.location.domain;

import kotlin.Unit;
import trucker.app.device.Navigation;
import trucker.library.architecture.domain.UseCase;
import trucker.app.device.Navigation$$ExternalSyntheticLambda5;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import trucker.common.android.device.SettingControllerImpl;
import trucker.common.android.domain.SettingController;
import trucker.library.activity.device.ActivityQueue;

/**
 * Container of the LocationDeniedUseCase use cases.
 */
public final class LocationDeniedUseCase {
    private LocationDeniedUseCase() {
    }

    public static final class Close implements UseCase {
        public final LocationNavigation navigation;

        public Close(LocationNavigation navigation) {
            this.navigation = navigation;
        }

        /**
         * Only goes back; the injected navigation must be a Navigation, or the cast throws.
         */
        @Override
        public final Object invoke(Unit unit) {
            ((Navigation) this.navigation).goBack();
            return Unit.INSTANCE;
        }
    }

    public static final class Open implements UseCase {
        public final LocationNavigation navigation;

        public Open(LocationNavigation navigation) {
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(Unit unit) {
            Navigation navigation = (Navigation) this.navigation;
            // The same Navigation instance goes into the lambda with 7; the injected navigation must
            // be a Navigation.
            navigation.withNavController(new Navigation$$ExternalSyntheticLambda5(navigation, 7));
            return Unit.INSTANCE;
        }
    }

    public static final class OpenSettings implements UseCase {
        public final SettingController appSettings;
        public final LocationNavigation navigation;

        public OpenSettings(SettingController appSettings, LocationNavigation navigation) {
            this.appSettings = appSettings;
            this.navigation = navigation;
        }

        /**
         * Goes back first, then queues the settings task, so the screen is popped before the task is
         * queued.
         */
        @Override
        public final Object invoke(Unit unit) {
            ((Navigation) this.navigation).goBack();
            // Queue the settings task on the activity and run the queue
            ActivityQueue activityQueue = ((SettingControllerImpl) this.appSettings).activityQueue;
            // Opens the system details page for this app. The package: URI built from the
            // activity's packageName points the settings screen at this app itself; setFlags
            // replaces all flags, so NEW_TASK ends up as the only one.
            activityQueue.getQueue().add(activity -> {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()))
                        .addCategory(Intent.CATEGORY_DEFAULT)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                return Unit.INSTANCE;
            });
            // processQueue follows add so the new task is handed to the queue right away.
            activityQueue.processQueue();
            return Unit.INSTANCE;
        }
    }
}
