/*
 * Runs the repository's map check-and-update as a WorkManager job, with the repository resolved
 * from Koin, and reports success once checkAndUpdateMaps returns.
 */
package trucker.common.offline.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UpdateMapsWorker(
    appContext: Context,
    params: WorkerParameters,
) : KoinComponent,
    CoroutineWorker(appContext, params) {

    private val repository: OfflineMapsRepositoryImpl by inject()

    override suspend fun doWork(): Result {
        repository.checkAndUpdateMaps()
        return Result.success()
    }
}
