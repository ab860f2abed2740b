/*
 * Runs as background work that sends a job application: the worker hands its input data to the
 * repository and returns that call's work result unchanged.
 */
package trucker.common.job.offer.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class JobApplicationSentWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params), KoinComponent {

    private val repository by inject<JobBoardRemoteRepositoryImpl>()

    override suspend fun doWork(): Result = repository.sendApplication(inputData)
}
