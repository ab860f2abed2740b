/*
 * Wraps waypoint storage as small suspend use cases, each built around a repository and called
 * through its operator invoke. All five cast the repository to WaypointRoomRepositoryImpl. Load
 * delegates to that repository; the others take its waypointDao and run work on the DAO's database
 * through Room's performSuspending or performInTransactionSuspending. Store turns WaypointEntry
 * model values into Waypoint entities and hands the whole list to the DAO's replace in one
 * transaction, CheckNotEmpty counts the stored rows, and Clear deletes them all.
 */
package trucker.common.room.domain

import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending

import trucker.common.room.data.WaypointRoomRepositoryImpl
import trucker.common.room.data.entity.UpdateCurrentLocationLambda
import trucker.common.room.data.entity.Waypoint
import trucker.common.room.data.entity.WaypointAddress
import trucker.common.room.data.entity.WaypointCoordinate
import trucker.common.room.data.entity.WaypointType
import trucker.common.room.model.WaypointEntry

/**
 * Only groups the use cases as nested classes; it holds no state of its own.
 */
class WaypointUseCase {

    class UpdateCurrentLocation(private val repository: WaypointRoomRepository) {

        /** Moves every stored current-location row to the given position. */
        suspend operator fun invoke(latitude: Double, longitude: Double) {
            // The cast means the repository must be a WaypointRoomRepositoryImpl; any other
            // implementation makes this throw ClassCastException.
            val waypointDao = (repository as WaypointRoomRepositoryImpl).waypointDao
            // The flags give a writing call run inside a transaction, with the row update left to
            // UpdateCurrentLocationLambda built from the two coordinates.
            performSuspending(waypointDao.__db, false, true, UpdateCurrentLocationLambda(latitude, longitude))
        }
    }

    class Load(private val repository: WaypointRoomRepository) {

        /**
         * The params argument is ignored, and the result is whatever the repository's load
         * returns.
         */
        suspend operator fun invoke(params: Any?) = (repository as WaypointRoomRepositoryImpl).load()
    }

    class Store(private val repository: WaypointRoomRepository) {

        /**
         * The mapping keeps the input order, so the stored list follows the order of the given
         * entries.
         */
        suspend operator fun invoke(waypoints: List<WaypointEntry>) {
            val waypointDao = (repository as WaypointRoomRepositoryImpl).waypointDao
            val entities = waypoints.map { entry ->
                when (entry) {
                    // Empty has no position of its own, so it is stored with type EMPTY and
                    // coordinate 0.0, 0.0.
                    WaypointEntry.Empty -> Waypoint(WaypointType.EMPTY, WaypointCoordinate(0.0, 0.0))
                    is WaypointEntry.CurrentLocation -> Waypoint(
                        WaypointType.CURRENT_LOCATION,
                        WaypointCoordinate(entry.coordinate.latitude, entry.coordinate.longitude),
                    )
                    is WaypointEntry.Location -> Waypoint(
                        null,
                        WaypointType.COORDINATE,
                        WaypointCoordinate(entry.coordinate.latitude, entry.coordinate.longitude),
                        entry.title,
                        entry.vicinity,
                        entry.address?.let { address ->
                            WaypointAddress(
                                address.street,
                                address.houseNumber,
                                address.city,
                                address.postalCode,
                                address.state,
                                address.country,
                            )
                        },
                        entry.origin,
                        entry.entranceCoordinate?.let { WaypointCoordinate(it.latitude, it.longitude) },
                    )
                }
            }
            // Stores the mapped waypoints inside a single database transaction
            performInTransactionSuspending(waypointDao.__db) { waypointDao.replace(ArrayList(entities)) }
        }
    }

    class CheckNotEmpty(private val repository: WaypointRoomRepository) {

        suspend operator fun invoke(): Boolean {
            val waypointDao = (repository as WaypointRoomRepositoryImpl).waypointDao
            // Read-only query outside a transaction, yielding the number of stored waypoints
            val count = performSuspending(waypointDao.__db, true, false) { connection ->
                val statement = connection.prepare("SELECT COUNT(*) FROM waypoints")
                try {
                    // COUNT(*) yields one row, so the 0 fallback only applies if step finds no
                    // row; the Long is narrowed to Int.
                    if (statement.step()) statement.getLong(0).toInt() else 0
                } finally {
                    // Closing in finally releases the statement even when step or getLong throws.
                    statement.close()
                }
            }
            // True as soon as at least one waypoint row exists, whatever its type.
            return count != 0
        }
    }

    class Clear(private val repository: WaypointRoomRepository) {

        /**
         * The params argument is ignored; every call clears the table the same way.
         */
        suspend operator fun invoke(params: Any?) {
            val waypointDao = (repository as WaypointRoomRepositoryImpl).waypointDao
            // Writing query run inside a transaction
            performSuspending(waypointDao.__db, false, true) { connection ->
                // Clears the whole waypoints table, since there is no WHERE clause.
                val statement = connection.prepare("DELETE FROM waypoints")
                try {
                    // A single step runs the delete; its Boolean result is not used.
                    statement.step()
                } finally {
                    statement.close()
                }
            }
        }
    }
}
