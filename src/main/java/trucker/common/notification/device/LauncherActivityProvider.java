package trucker.common.notification.device;

import android.content.Context;
import android.content.Intent;

/**
 * Gives the intent that opens the app's launcher activity; NotificationControllerImpl takes it as a
 * dependency. The default asks the package manager for this package's launcher entry.
 */
public interface LauncherActivityProvider {

    default Intent launchIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return intent != null ? intent : new Intent().setPackage(context.getPackageName());
    }
}
