/*
 * Background WorkManager job that refreshes obstacle data; the repository is resolved lazily from
 * Koin on first use, and its fetch result becomes the work result unchanged.
 */
package trucker.common.obstacle.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class FetchObstacleWorker(
    appContext: Context,
    params: WorkerParameters
): CoroutineWorker(appContext, params), KoinComponent {

    private val repository: ObstacleRepositoryImpl by inject()

    override suspend fun doWork(): Result {
        return repository.fetch()
    }
}
