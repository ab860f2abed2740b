/*
 * Schedules a unique periodic WorkManager job and merges fetched obstacle batches into local
 * storage. enqueueUpdates registers the single request built in the companion object, which runs
 * FetchObstacleWorker every 12 hours while a network is connected. fetch loads the stored batch
 * version and passes it to the remote resource. It turns a null batch into a retry, and a batch
 * into success after process. process writes the merged obstacles before the new version, so the
 * version only advances once the obstacles were stored.
 */
package trucker.common.obstacle.data

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import trucker.common.obstacle.domain.ObstacleRepository
import java.util.concurrent.TimeUnit
import trucker.library.logging.logI

class ObstacleRepositoryImpl(
    private val context: Context,
    private val versionResource: BatchVersionResource,
    private val localResource: ObstacleLocalResource,
    private val remoteResource: ObstacleRemoteResource,
) : ObstacleRepository {

    companion object {
        private const val FETCH_PERIOD_IN_HOURS = 12
        private const val FETCH_INITIAL_DELAY_IN_MINUTES = 1
        private const val FETCH_DELAY_IN_MINUTES = 5
        private const val FETCH_WORK_NAME = "fetchObstacles"

        /**
         * Built once and shared by every enqueueUpdates call. The first run waits 1 minute after
         * enqueueing. With exponential backoff, retries wait 5 minutes, then about 10, 20 and so
         * on.
         */
        private val request = PeriodicWorkRequest
            .Builder(
                workerClass = FetchObstacleWorker::class.java,
                repeatInterval = FETCH_PERIOD_IN_HOURS.toLong(),
                repeatIntervalTimeUnit = TimeUnit.HOURS,
            )
            .setInitialDelay(duration = FETCH_INITIAL_DELAY_IN_MINUTES.toLong(), timeUnit = TimeUnit.MINUTES)
            .setBackoffCriteria(
                backoffPolicy = BackoffPolicy.EXPONENTIAL,
                backoffDelay = FETCH_DELAY_IN_MINUTES.toLong(),
                timeUnit = TimeUnit.MINUTES,
            )
            .setConstraints(
                constraints = Constraints(
                    requiredNetworkType = NetworkType.CONNECTED,
                    requiresCharging = false,
                    requiresDeviceIdle = false,
                    requiresBatteryNotLow = false,
                    requiresStorageNotLow = false,
                )
            )
            .build()
    }

    /**
     * KEEP leaves an existing schedule in place, so enabling updates again at every start does not
     * reset the 12-hour period.
     */
    override fun enqueueUpdates() {
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(FETCH_WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
    }

    override suspend fun fetch(): ListenableWorker.Result {
        val version = versionResource.load()
        logI("Fetching obstacles...last version: $version")
        val batch = remoteResource.fetch(version)
        // A null batch leaves both the stored version and the local obstacles untouched, so the
        // retry starts again from the same version.
        return if (batch == null) {
            logI("Obstacles fetch failed -> Retry")
            ListenableWorker.Result.retry()
        } else {
            logI("Obstacles fetch succeeded")
            process(batch)
            ListenableWorker.Result.success()
        }
    }

    private suspend fun process(batch: ObstacleBatch) {
        val current = localResource.load() ?: setOf()
        // Keep stored obstacles that the batch neither deletes nor updates, then add the updated ones
        val obstacles = current.asSequence()
            .filter { obstacle -> batch.deleted.none { id -> obstacle.id == id } }
            .filter { obstacle -> batch.updated.none { updated -> obstacle.id == updated.id } }
            .plus(batch.updated)
            .toSet()
        // Example: stored {A, B, C} with batch deleted [A] and updated [B2 with B's id] gives {C,
        // B2}. A missing local store counts as empty, so the result is then just the updated
        // obstacles.
        localResource.store(obstacles)
        versionResource.store(batch.version)
    }
}
