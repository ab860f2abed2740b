package trucker.common.obstacle.domain

import androidx.work.ListenableWorker

/**
 * The road restrictions ("obstacles") kept on the device and refreshed from the server.
 */
interface ObstacleRepository {
    /** One refresh; the result is what the refresh worker reports. */
    suspend fun fetch(): ListenableWorker.Result

    /** Schedules the periodic refresh. */
    fun enqueueUpdates()
}
