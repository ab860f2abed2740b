/*
 * Callable that, given an open SQLite connection, writes the two coordinates into every waypoints
 * row whose type is CURRENT_LOCATION, changing nothing if no such row exists; the statement is
 * closed in finally even when binding or stepping throws.
 */
package trucker.common.room.data.entity

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

@JvmSuppressWildcards
class UpdateCurrentLocationLambda(
    private val latitude: Double,
    private val longitude: Double,
) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        val _stmt: SQLiteStatement = connection.prepare("UPDATE waypoints SET latitude = ?, longitude = ? WHERE type = 'CURRENT_LOCATION'")
        try {
            var _argIndex: Int = 1
            _stmt.bindDouble(_argIndex, latitude)
            _argIndex = 2
            _stmt.bindDouble(_argIndex, longitude)
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }
}
