package trucker.common.notification.system;

import android.app.RemoteInput;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LifecycleService;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.Data$Builder;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OneTimeWorkRequest$Builder;
import androidx.work.WorkRequest$Builder;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.NetworkRequestCompat;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import trucker.common.notification.data.SendMessageWorker;
import trucker.library.text.infrastructure.StringExtensionsKt;

public final class ReplyMessageService extends LifecycleService {
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        CharSequence charSequence;
        String messageText;
        String stringExtra = intent != null ? intent.getStringExtra("chatId") : null;
        // A missing or blank chatId becomes null, which later skips sending.
        String chatId = StringExtensionsKt.blankToNull(stringExtra);

        // The notification's inline reply text arrives in the RemoteInput results, not in the
        // plain extras.
        Bundle intentData = intent != null ? RemoteInput.getResultsFromIntent(intent) : null;
        if (intentData != null && (charSequence = intentData.getCharSequence("message")) != null) {
            messageText = charSequence.toString();
        } else {
            messageText = null;
        }

        String message;
        message = StringExtensionsKt.blankToNull(messageText);
        // Work is queued only with an intent, a chat and non-blank reply text; otherwise the reply
        // is dropped silently.
        if (intent != null && chatId != null && message != null) {
            WorkManagerImpl workerManager = WorkManagerImpl.getInstance$1(this);
            WorkRequest$Builder workRequest = new OneTimeWorkRequest$Builder(SendMessageWorker.class);

            Pair[] dataWorkerParams = new Pair[3];
            dataWorkerParams[0] = new Pair<>("chatId", chatId);
            dataWorkerParams[1] = new Pair<>("message", message);
            // An intent without a notificationId passes 0.
            int notificationId = intent.getIntExtra("notificationId", 0);
            dataWorkerParams[2] = new Pair<>("notificationId", notificationId);

            Data$Builder dataBuilder = new Data$Builder();
            for (Pair param : dataWorkerParams) {
                // Each pair's first element is the Data key: chatId, message and notificationId.
                dataBuilder.put(param.second, (String) param.first);
            }
            Data data = dataBuilder.build();

            ((WorkSpec)workRequest.workSpec).input = data;

            // A failed send is retried with exponentially growing delays from a base of 5.
            WorkRequest$Builder retryWorkRequest = (OneTimeWorkRequest$Builder) workRequest.setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 5L);
            NetworkType networkType = NetworkType.NOT_REQUIRED;
            Set set = new LinkedHashSet();
            NetworkRequestCompat request = new NetworkRequestCompat(null);
            Set contentUriTriggers = CollectionsKt.toSet(set);
            NetworkType it =  NetworkType.CONNECTED;
            // The send waits for a connected network and needs no charging, idle, battery or
            // storage condition; -1 and the empty set add no content-URI trigger.
            Constraints constraints = new Constraints(request, it, false, false, false, false, -1L, -1L, contentUriTriggers);

            ((WorkSpec)retryWorkRequest.workSpec).constraints = constraints;
            workerManager.enqueue((OneTimeWorkRequest) retryWorkRequest.build());
        }

        // Always delegates to LifecycleService, also when nothing was queued, so its lifecycle
        // handling still runs.
        return super.onStartCommand(intent, flags, startId);
    }
}
