/*
 * Runs each scheduled milestone job: the worker obtains the repository from Koin and hands its
 * input data to sendLog.
 */
package trucker.feature.distance.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import trucker.feature.distance.domain.DistanceRepository

class SendLogWorker(appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams), KoinComponent {
    private val repository: DistanceRepository by inject()
    /**
     * The cast requires Koin to bind DistanceRepository to DistanceRepositoryImpl.
     */
    override suspend fun doWork(): Result = (repository as DistanceRepositoryImpl).run { sendLog(inputData) }
}
