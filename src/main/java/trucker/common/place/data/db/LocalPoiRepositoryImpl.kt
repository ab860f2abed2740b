/*
 * Reads and writes locally stored places, prices, brands and a last-version timestamp through Room
 * DAOs. `update` applies pois, brands and deletions in one transaction and saves the timestamp
 * last, so the timestamp commits or rolls back with that batch.
 */
package trucker.common.place.data.db

import androidx.room.RoomDatabase
import androidx.room.withTransaction

class LocalPoiRepositoryImpl(
    val database: RoomDatabase,
    val localPoiDao: LocalPoiDao,
    val localPoiLastVersionDao: LocalPoiLastVersionDao,
    val localBrandDao: LocalBrandDao
) :
    LocalPoiRepository {

    /**
     * `singleOrNull` returns null when there are no rows and also when there is more than one.
     */
    suspend fun loadLastVersion(): String? =
        localPoiLastVersionDao.load().singleOrNull()?.timestamp

    suspend fun priceUpdate(items: ArrayList<LocalPriceEntity>) {
        localPoiDao.priceUpdate(items)
    }

    suspend fun storeLastTimestamp(timestamp: String) {
        localPoiLastVersionDao.store(LocalPoiLastVersionEntity(timestamp, 1))
    }

    suspend fun update(
        pois: ArrayList<LocalAddedPoi>,
        brands: ArrayList<LocalBrandEntity>,
        idsToDelete: ArrayList<String>,
        timestamp: String?
    ) {
        database.withTransaction {
            localPoiDao.store(pois)
            if (brands.isNotEmpty()) localBrandDao.store(brands)
            localPoiDao.deleteByIdsTransaction(idsToDelete)

            timestamp?.let { storeLastTimestamp(it) }
        }
    }

}
