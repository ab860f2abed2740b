/*
 * Refreshes fuel prices for a WorkManager job: remote prices are written into the local POI price
 * store, and the outcome becomes a worker result.
 */
package trucker.common.fuel.data

import androidx.work.ListenableWorker
import trucker.common.fuel.domain.FuelPricesRepository
import trucker.common.place.data.FuelPriceRepositoryImpl
import trucker.common.place.data.db.LocalPoiRepositoryImpl
import trucker.common.place.data.db.LocalPoiResource

class FuelPricesRepositoryImpl(
    private val remotePriceUpdateResource: RemotePriceUpdateResource,
    private val localPoiResource: LocalPoiResource
) : FuelPricesRepository {

    /**
     * A failed fetch yields retry, so WorkManager runs the job again later.
     */
    override suspend fun doPriceUpdate(): ListenableWorker.Result = when (updatePrice()) {
        true -> ListenableWorker.Result.success()
        false -> ListenableWorker.Result.retry()
    }

    /**
     * Fetches fuel prices and stores them locally; returns false when fetching failed.
     */
    override suspend fun updatePrice(): Boolean {
        // A null fetch returns false and leaves local data untouched; the write path casts to the
        // concrete implementations and throws if others are injected.
        val dto = remotePriceUpdateResource.fetchData() ?: return false
        ((localPoiResource.fuelPriceRepository as FuelPriceRepositoryImpl).localRepository as LocalPoiRepositoryImpl)
            .priceUpdate(dto.prices)
        return true
    }
}
