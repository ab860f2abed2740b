/*
 * WorkManager job that applies to an offer using the chatId and messageId from its input data,
 * with the repository injected through Koin.
 */
package trucker.common.job.offer.data

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ApplyToOfferWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params), KoinComponent {
    private val repository: JobOfferRepositoryImpl by inject()
    override suspend fun doWork(): Result {
        val chatId = inputData.getString("chatId") ?: return Result.failure()
        val messageId = inputData.getString("messageId") ?: return Result.failure()
        val result = repository.applyToOffer(chatId, messageId)
        // A failed apply asks WorkManager to run the work again later, whereas missing input fails
        // for good.
        return if (result.isSuccess) Result.success() else Result.retry()
    }
}
