/*
 * WorkManager worker that passes its input data to the repository's doSend and returns that call's
 * Result.
 */
package trucker.common.job.intent.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class JobIntentSentWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params), KoinComponent {

    /**
     * Koin resolves this lazily on first access, which happens inside doWork.
     */
    val repository: JobIntentRemoteRepositoryImpl by inject()

    override suspend fun doWork(): Result = repository.doSend(inputData)
}
