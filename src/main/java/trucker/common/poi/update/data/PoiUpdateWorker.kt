/*
 * WorkManager job that refreshes POI resources by handing all work to a Koin-injected repository.
 */
package trucker.common.poi.update.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import trucker.common.place.data.PoiResourcesRepositoryImpl

class PoiUpdateWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params), KoinComponent {

    /**
     * Resolved lazily through Koin on first use inside doWork.
     */
    private val poiResourcesRepositoryImpl: PoiResourcesRepositoryImpl by inject()

    override suspend fun doWork(): Result {
        // The repository's Result tells WorkManager directly whether the work succeeded, should
        // retry or failed.
        return poiResourcesRepositoryImpl.doPoiUpdate()
    }
}
