/*
 * Reads distance entries for a time window from Room and turns each row into a domain
 * DistanceEntry.
 */
package trucker.common.room.data

import androidx.room.util.performSuspending
import org.threeten.bp.ZonedDateTime

import trucker.common.room.data.entity.DistanceDao_Impl
import trucker.common.room.domain.DistanceRoomRepository
import trucker.common.room.model.DistanceEntry

class DistanceRoomRepositoryImpl(val distanceDao: DistanceDao_Impl) : DistanceRoomRepository {

    suspend fun load(from: ZonedDateTime, to: ZonedDateTime): List<DistanceEntry> {
        // Room's performSuspending runs the query on the DAO's database and passes its connection
        // as `it` to load with the from/to bounds; the map then copies userId, distance, dateTime
        // and timestamp.
        return performSuspending(distanceDao.__db, true, false) { distanceDao.load(it, from, to) }
            .map { DistanceEntry(it.userId, it.distance, it.dateTime, it.timestamp) }
    }
}
