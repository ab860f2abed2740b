/*
 * WorkManager job that refreshes fuel prices by delegating entirely to a Koin-injected repository.
 */
package trucker.common.poi.update.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import trucker.common.fuel.data.FuelPricesRepositoryImpl

class PriceUpdateWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params), KoinComponent {

    /**
     * Koin resolves this lazily, when doWork first touches it.
     */
    private val repository: FuelPricesRepositoryImpl by inject()

    override suspend fun doWork(): Result {
        // The returned Result goes straight to WorkManager, which decides any rescheduling from
        // it.
        return repository.doPriceUpdate()
    }
}
