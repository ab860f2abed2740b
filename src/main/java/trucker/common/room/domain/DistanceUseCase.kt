/*
 * Converts a driven distance in miles to whole meters and inserts it as one distances row for the
 * user, stamped with the current time.
 */
package trucker.common.room.domain

import androidx.room.util.performSuspending
import kotlin.math.roundToInt
import org.threeten.bp.ZonedDateTime
import trucker.common.room.data.DistanceRoomRepositoryImpl
import trucker.common.room.data.entity.Distance

class DistanceUseCase {

    class Store(val repository: DistanceRoomRepository) {

        /**
         * Stores one driven distance for the user, now, in meters, the unit the driven-miles
         * totals are summed in.
         */
        suspend operator fun invoke(username: String, miles: Double) {
            val dao = (repository as DistanceRoomRepositoryImpl).distanceDao
            val now = ZonedDateTime.now()
            // The null id is left to the table's AUTOINCREMENT; 10 miles gives 16093.44, rounded
            // to 16093, and the timestamp is the same instant as epoch milliseconds in text.
            val distance = Distance(null, username, (miles * METERS_PER_MILE).roundToInt(), now, now.toInstant().toEpochMilli().toString())
            // The insert runs on a writable connection inside a transaction.
            performSuspending(dao.__db, false, true) { dao.__insertAdapterOfDistance.insert(it, distance) }
        }
    }

    companion object {
        const val METERS_PER_MILE = 1609.344
    }
}
