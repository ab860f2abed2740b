/*
 * Posts a PushNotification to the system tray in a fixed order. It checks permission, then
 * registers the messages channel, then builds the tap intent from the LauncherActivityProvider.
 * When replies are allowed, it adds a reply action backed by a service PendingIntent, and finally
 * it posts. The notification's id is used three ways: as the request code of both PendingIntents,
 * and as the posted id together with its tag. That ties each tray entry to its own intents.
 */
package trucker.common.notification.device;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;

import com.truckersreport.hammer.R;

import trucker.common.notification.domain.NotificationController;
import trucker.common.notification.model.PushNotification;
import trucker.common.notification.system.ReplyMessageService;

public final class NotificationControllerImpl implements NotificationController {
    public final Context context;
    public final LauncherActivityProvider launcherActivityProvider;
    public final NotificationManagerCompat notificationManager;

    public NotificationControllerImpl(Context context, LauncherActivityProvider launcherActivityProvider, NotificationManagerCompat notificationManager) {
        // Each getClass call throws NullPointerException at construction when an argument is null,
        // instead of letting the failure surface later inside show.
        context.getClass();
        launcherActivityProvider.getClass();
        notificationManager.getClass();

        this.context = context;
        this.launcherActivityProvider = launcherActivityProvider;
        this.notificationManager = notificationManager;
    }

    /**
     * Tapping the notification opens the launcher activity with the notification's action and chat
     * id; a chat message also carries an inline reply that goes to ReplyMessageService. Nothing is
     * shown while the user has notifications turned off.
     */
    @Override
    public void show(PushNotification notification) {
        if (!notificationManager.areNotificationsEnabled()) {
            return;
        }
        // This runs on every call, which is harmless because creating a channel whose id already
        // exists keeps the user's settings and only refreshes its name.
        notificationManager.createNotificationChannel(new NotificationChannel(PushNotification.CHANNEL_MESSAGES,
                context.getString(R.string.notification_channel_messages), NotificationManager.IMPORTANCE_HIGH));

        // NEW_TASK is needed to start an activity from outside an activity context. CLEAR_TOP
        // removes activities above an existing instance instead of stacking a new copy.
        Intent open = launcherActivityProvider.launchIntent(context)
                .putExtra(PushNotification.EXTRA_CHAT_ID, notification.getChatId())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A plain notification keeps the launcher's own action and just opens the app.
        if (notification.getAction() != null) {
            open.setAction(notification.getAction());
        }
        // Using the notification id as the request code keeps the intents of different
        // notifications apart. With UPDATE_CURRENT, posting the same id again replaces the stored
        // extras, so the newest chat id wins.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notification.getId(), open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, PushNotification.CHANNEL_MESSAGES)
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getText())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getText()))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        if (notification.getCanReply()) {
            // The service receives the chat id and the notification id, so it knows where the
            // reply belongs and which tray entry it came from.
            Intent reply = new Intent(context, ReplyMessageService.class)
                    .putExtra(PushNotification.EXTRA_CHAT_ID, notification.getChatId())
                    .putExtra(PushNotification.EXTRA_NOTIFICATION_ID, notification.getId());
            // Mutable, so the system can add the typed text to the intent.
            PendingIntent replyIntent = PendingIntent.getService(context, notification.getId(), reply,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            // The system places the typed text under KEY_REPLY_MESSAGE in a results bundle
            // attached to the reply intent.
            RemoteInput remoteInput = new RemoteInput.Builder(PushNotification.KEY_REPLY_MESSAGE)
                    .setLabel(context.getString(R.string.notification_reply_hint))
                    .build();
            // setAllowGeneratedReplies lets the system offer suggested replies, which arrive
            // through the same remote input.
            builder.addAction(new NotificationCompat.Action.Builder(R.drawable.ic_stat_notification,
                    context.getString(R.string.notification_reply), replyIntent)
                    .addRemoteInput(remoteInput)
                    .setAllowGeneratedReplies(true)
                    .build());
        }
        try {
            // Tag and id together identify the tray entry, so posting again with the same pair
            // replaces the earlier notification instead of adding a second one.
            notificationManager.notify(notification.getTag(), notification.getId(), builder.build());
        } catch (SecurityException e) {
            // The notification permission was withdrawn between the check and the post.
        }
    }
}
