/*
 * Background step that marks an offer as presented for a chat. It reads the chat and message ids
 * from its input and fails outright if either is missing. Otherwise it maps the repository outcome
 * either to success or to a retry.
 */
package trucker.common.job.offer.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MarkOfferPresentedWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params), KoinComponent {

    private val repository by inject<JobOfferRepositoryImpl>()

    override suspend fun doWork(): Result {
        val chatId = inputData.getString("chatId") ?: return Result.failure()
        val taskId = inputData.getString("messageId") ?: return Result.failure()

        return repository.presentOffer(chatId, taskId)
            .fold({ Result.success() }) { Result.retry() }
    }
}
