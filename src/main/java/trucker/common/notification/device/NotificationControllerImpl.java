package trucker.common.notification.device;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import trucker.common.notification.domain.NotificationController;

public final class NotificationControllerImpl implements NotificationController {
    public final Context context;
    public final LauncherActivityProvider launcherActivityProvider;
    public final NotificationManagerCompat notificationManager;

    public NotificationControllerImpl(Context context, LauncherActivityProvider launcherActivityProvider, NotificationManagerCompat notificationManager) {
        // Each getClass call throws on a null argument before any field is assigned, so no field
        // is ever null.
        context.getClass();
        launcherActivityProvider.getClass();
        notificationManager.getClass();

        this.context = context;
        this.launcherActivityProvider = launcherActivityProvider;
        this.notificationManager = notificationManager;
    }
}
