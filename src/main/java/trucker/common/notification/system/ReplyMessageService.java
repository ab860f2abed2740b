/*
 * Takes the inline reply from a chat notification and hands it to WorkManager. onStartCommand
 * reads the chat id from the extras and the typed text from the RemoteInput results, and turns
 * blank values into null. Only when both values are present does it enqueue a one-time
 * SendMessageWorker, with chatId, message and notificationId as input data. The actual sending
 * happens in the worker.
 */
package trucker.common.notification.system;

import androidx.core.app.RemoteInput;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LifecycleService;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import trucker.common.notification.data.SendMessageWorker;
import trucker.library.text.infrastructure.StringExtensionsKt;

public final class ReplyMessageService extends LifecycleService {
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        CharSequence charSequence;
        String messageText;
        // A restarted service can receive a null intent, so every read from it is guarded.
        String stringExtra = intent != null ? intent.getStringExtra("chatId") : null;
        String chatId = StringExtensionsKt.blankToNull(stringExtra);

        Bundle intentData = intent != null ? RemoteInput.getResultsFromIntent(intent) : null;
        // With no RemoteInput results, or no text under "message", the reply counts as absent and
        // nothing is enqueued.
        if (intentData != null && (charSequence = intentData.getCharSequence("message")) != null) {
            messageText = charSequence.toString();
        } else {
            messageText = null;
        }

        String message;
        message = StringExtensionsKt.blankToNull(messageText);
        // A chat id without text, or text without a chat id, is dropped silently.
        if (intent != null && chatId != null && message != null) {
            // When the extra is missing, 0 is passed on as the notification id.
            int notificationId = intent.getIntExtra("notificationId", 0);
            Data data = new Data.Builder()
                    .putString("chatId", chatId)
                    .putString("message", message)
                    .putInt("notificationId", notificationId)
                    .build();
            // A failed send is retried with exponentially growing delays from a base of 5 seconds.
            // The send waits for a connected network and needs no charging, idle, battery or
            // storage condition.
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SendMessageWorker.class)
                    .setInputData(data)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 5L, TimeUnit.SECONDS)
                    .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .build();
            WorkManager.getInstance(this).enqueue(request);
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
