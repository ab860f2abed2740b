/*
 * Background WorkManager job that sends a feedback report, taking the repository from Koin and
 * handing it the job's input data.
 */
package trucker.common.feedback.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SendFeedbackReportWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params), KoinComponent {

    /**
     * Resolved lazily from Koin on first use inside doWork.
     */
    private val repository: FeedbackReportRepositoryImpl by inject()

    /**
     * The success, retry or failure result comes entirely from the repository.
     */
    override suspend fun doWork(): Result {
        return repository.doSend(inputData)
    }
}
