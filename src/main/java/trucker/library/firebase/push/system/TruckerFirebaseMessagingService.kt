/*
 * Handles Firebase Cloud Messaging callbacks for the app. A new token is handed to a
 * network-constrained WorkManager job for upload, and the device joins two topics. An incoming
 * data message either triggers a remote config refresh or is mapped by its "type" field into a
 * Push and emitted into the repository's values flow, which FirebasePushUseCase.Observe exposes to
 * collectors.
 */
package trucker.library.firebase.push.system

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

import trucker.common.config.domain.RemoteConfigRepository
import trucker.common.push.model.Push
import trucker.library.firebase.push.data.FirebasePushRepositoryImpl
import trucker.library.firebase.push.data.SendFirebaseTokenWorker
import trucker.library.firebase.push.domain.FirebasePushRepository

class TruckerFirebaseMessagingService : FirebaseMessagingService() {
    private val repository by inject<FirebasePushRepository>()
    private val remoteConfig by inject<RemoteConfigRepository>()

    /**
     * SupervisorJob keeps one failed config fetch from cancelling the scope for later launches.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    override fun onDestroy() {
        // Cancelling before super stops any fetch still running once the service is gone.
        scope.cancel()
        super.onDestroy()
    }

    override fun onNewToken(token: String) {
        val context = (repository as FirebasePushRepositoryImpl).context
        // The token travels to the worker as input data under "token"; retries back off linearly
        // in 5-minute steps and only run with a connected network.
        val request = OneTimeWorkRequestBuilder<SendFirebaseTokenWorker>()
            .setInputData(workDataOf("token" to token))
            .setBackoffCriteria(BackoffPolicy.LINEAR, 5L, TimeUnit.MINUTES)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()
        // The unique name serialises uploads: APPEND_OR_REPLACE queues a new token after pending
        // work, or replaces that work if it already failed or was cancelled.
        WorkManager.getInstance(context)
            .enqueueUniqueWork("sendFirebaseToken", ExistingWorkPolicy.APPEND_OR_REPLACE, request)
        (repository as FirebasePushRepositoryImpl).messaging.subscribeToTopic("push_service")
        (repository as FirebasePushRepositoryImpl).messaging.subscribeToTopic("push_rc")
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // A "config_state" key marks a config-change message, which never becomes a Push.
        val isRemoteConfig = message.data.containsKey("config_state")
        if (isRemoteConfig) {
            // fetchAndActivate suspends, so it runs in the service scope instead of this callback.
            scope.launch { remoteConfig.fetchAndActivate() }
            return
        }
        // The "type" field picks the Push variant; chat and job-offer pushes read the body from
        // "text".
        val push: Push? = when (val type = message.data.getString("type")) {
            "message" -> Push.Chat.Message(
                title = message.data.getString("title"),
                body = message.data.getString("text"),
                chatId = message.data.getString("chatId"),
                messageId = message.data.getString("messageId"),
            )

            "job-offer" -> Push.Chat.JobOffer(
                title = message.data.getString("title"),
                body = message.data.getString("text"),
                chatId = message.data.getString("chatId"),
                messageId = message.data.getString("messageId"),
                jobUid = message.data.getString("job_id"),
            )

            "service" -> {
                // Unrecognised service actions still emit, keeping the raw action in Undefined.
                when (val action = message.data.getString("action")) {
                    "clear_here_maps" -> Push.Service.ClearHereMaps
                    "update_here_maps" -> Push.Service.UpdateHereMaps
                    else -> Push.Service.Undefined(action = action)
                }
            }

            else -> {
                val title = message.data.getString("title")
                val body = message.data.getString("text")
                // A fallback notification with neither title nor text is dropped without emitting.
                if (title.isEmpty() && body.isEmpty()) return
                Push.Notification(
                    title = title,
                    body = body,
                    screen = message.data.getString("screen"),
                )
            }
        }
        // tryEmit does not suspend, so it can be called from this non-suspending callback.
        push?.let {
            (repository as FirebasePushRepositoryImpl).values.tryEmit(it)
        }
    }
}
