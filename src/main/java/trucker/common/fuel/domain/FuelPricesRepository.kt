package trucker.common.fuel.domain

import androidx.work.ListenableWorker

/**
 * Diesel prices of the local POIs, fetched from the app's API.
 */
interface FuelPricesRepository {
    suspend fun doPriceUpdate(): ListenableWorker.Result

    suspend fun updatePrice(): Boolean
}
