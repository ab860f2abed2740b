package trucker.common.room.data.entity

import androidx.room.RoomDatabase
import androidx.work.impl.model.`WorkTagDao_Impl$1`
import okio.Okio__OkioKt

class WaypointDao_Impl(val __db: RoomDatabase) {
    val __insertAdapterOfWaypoint = `WorkTagDao_Impl$1`(10)

    // Clears the stored waypoints, then inserts the given ones.
    suspend fun replace(waypoints: ArrayList<Waypoint>) {
        Okio__OkioKt.performSuspending(this.__db, false, true) { connection ->
            val statement = connection.prepare("DELETE FROM waypoints")
            try {
                statement.step()
            } finally {
                // Closing in finally releases the statement even when step throws.
                statement.close()
            }
        }
        // Runs after the delete has finished, so the new rows are not wiped.
        Okio__OkioKt.performSuspending(this.__db, false, true) { connection ->
            __insertAdapterOfWaypoint.insert(connection, waypoints)
        }
    }

    companion object
}
