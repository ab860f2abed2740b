package trucker.common.place.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The version of the last POI update; the repository keeps a single row with id 1.
 */
@Dao
interface LocalPoiLastVersionDao {
    @Query("SELECT * FROM poi_last_version")
    suspend fun load(): List<LocalPoiLastVersionEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun store(entity: LocalPoiLastVersionEntity)
}
