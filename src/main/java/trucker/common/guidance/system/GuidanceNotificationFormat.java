/*
 * Builds the notification that the guidance service posts while it runs in the foreground, turning
 * a view-model notification state into a platform Notification. format registers the channel,
 * wraps the launcher intent in a PendingIntent and fills a NotificationCompat builder from the
 * state's string and icon resources.
 */
package trucker.common.guidance.system;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import java.util.Objects;

import trucker.common.guidance.presentation.GuidanceNotificationViewModel;
import trucker.common.notification.device.LauncherActivityProvider;

public final class GuidanceNotificationFormat {
    /**
     * Passed both to the NotificationChannel and to the builder; the two uses must stay equal so
     * the notification lands in the channel created in format.
     */
    public static final String CHANNEL_GUIDANCE = "guidance";

    public final Context context;
    public final LauncherActivityProvider launcherActivityProvider;

    public GuidanceNotificationFormat(Context context, LauncherActivityProvider launcherActivityProvider) {
        // Both dependencies are checked here, so a null fails at construction with
        // NullPointerException rather than later inside format.
        this.context = Objects.requireNonNull(context);
        this.launcherActivityProvider = Objects.requireNonNull(
            launcherActivityProvider
        );
    }

    /**
     * The ongoing guidance notification; a tap brings the app back. Its channel is made on first
     * use.
     */
    public final Notification format(GuidanceNotificationViewModel.State.Notification state) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Runs on every call. The channel's user-visible name is the state's title string, and low
        // importance posts it without sound.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_GUIDANCE,
                context.getString(state.title), NotificationManager.IMPORTANCE_LOW));
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
        // refreshes it with the current launch intent. FLAG_IMMUTABLE stops receivers from
        // altering it.
        PendingIntent open = PendingIntent.getActivity(context, 0, launcherActivityProvider.launchIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(context, CHANNEL_GUIDANCE)
                .setContentTitle(context.getString(state.title))
                .setContentText(context.getString(state.text))
                .setSmallIcon(state.icon)
                .setContentIntent(open)
                .setOngoing(true)
                .setCategory(NotificationCompat.CATEGORY_NAVIGATION)
                .build();
    }
}
