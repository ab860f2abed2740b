/*
 * Builds a debug snapshot of the local place database by reading every stored POI through the
 * concrete local repository and gathering the prices attached to them. It then counts prices with
 * positive diesel, DEF and thunder values, and records the newest price date and the stored
 * version.
 */
package trucker.feature.debug.data

import trucker.common.place.data.db.LocalPoiRepositoryImpl
import trucker.common.place.data.db.LocalPoiResource
import trucker.feature.debug.domain.PlaceDatabaseRepository
import trucker.feature.debug.model.PlaceDatabase

class PlaceDatabaseRepositoryImpl(
    private val localPoiResource: LocalPoiResource,
) : PlaceDatabaseRepository {

    suspend fun loadDatabase(): PlaceDatabase {
        val localPoiRepository = localPoiResource.localPoiRepository as LocalPoiRepositoryImpl
        val localPois = localPoiRepository.localPoiDao.getAll()
        // POIs without a price are dropped, so 10 POIs with 7 priced give priceCount 7; with no
        // prices at all priceLastDate becomes null.
        val prices = localPois.mapNotNull { it.price }
        val version = localPoiRepository.loadLastVersion()

        return PlaceDatabase(
            lastVersion = version,
            poiCount = localPois.size,
            priceCount = prices.size,
            dieselCount = prices.count { it.diesel > 0 },
            defCount = prices.count { it.def > 0 },
            thunderCount = prices.count { it.thunder > 0 },
            // Prices without a date compare as an empty string
            priceLastDate = prices.maxOfOrNull { it.date ?: "" },
        )
    }
}
