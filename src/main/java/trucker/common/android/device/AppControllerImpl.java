package trucker.common.android.device;

import android.content.Context;
import android.content.Intent;

import java.util.Objects;

import trucker.common.android.domain.AppController;
import trucker.library.activity.device.ActivityQueue;

public final class AppControllerImpl implements AppController {

    public final ActivityQueue activityQueue;

    public AppControllerImpl(ActivityQueue activityQueue) {
        this.activityQueue = Objects.requireNonNull(activityQueue, "activityQueue is null");
    }

    /**
     * Starts the launcher activity in a fresh task, then ends this process, so the app comes back
     * from a clean start.
     */
    public void restartApp(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null && launch.getComponent() != null) {
            context.startActivity(Intent.makeRestartActivityTask(launch.getComponent()));
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
