/*
 * Background job that sends a chat message from its input data through the chat repository. On
 * success it cancels the notification tagged with the chat id; on any other response it retries
 * until runAttemptCount reaches 3, giving at most four runs, then fails.
 */
package trucker.common.notification.data

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import trucker.common.chat.store.domain.ChatRepository
import trucker.common.chat.store.model.SendMessageResponse
import trucker.library.text.infrastructure.blankToNull

public class SendMessageWorker(
    private val appContext: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(appContext, workerParams), KoinComponent {
    private val chatRepository: ChatRepository by inject()

    override suspend fun doWork(): Result {
        // A missing or blank chatId or message fails the work at once, with no retry.
        val chatId =
            inputData.getString("chatId").blankToNull()
                ?: return Result.failure()
        val message =
            inputData.getString("message").blankToNull()
                ?: return Result.failure()
        // Defaults to 0 when absent, so the cancel then targets id 0 under the chat id tag.
        val notificationId = inputData.getInt("notificationId", 0)

        return when (chatRepository.sendMessage(chatId, message)) {
            is SendMessageResponse.Success -> {
                NotificationManagerCompat.from(appContext).cancel(chatId, notificationId)
                Result.success()
            }

            else -> {
                // runAttemptCount starts at 0, so runs 0, 1 and 2 retry and run 3 fails.
                if (runAttemptCount < 3) {
                    Result.retry()
                } else {
                    Result.failure()
                }
            }
        }
    }
}
