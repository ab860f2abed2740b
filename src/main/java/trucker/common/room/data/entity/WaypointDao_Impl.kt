/*
 * Stores Waypoint entities in the waypoints table and reads them back, flattening each nested
 * value into plain columns. The insert adapter maps one waypoint onto seventeen bound parameters,
 * and load rebuilds the same shape column by column. replace deletes every row and inserts the
 * given list inside one writable transaction, while load runs read-only. Enum fields travel as
 * their constant names, so stored rows depend on those names staying the same.
 */
package trucker.common.room.data.entity

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import trucker.common.room.model.Country
import trucker.common.room.model.RoomWaypointOrigin
import trucker.common.room.model.State

/**
 * The Room database that both replace and load run their SQL against.
 */
class WaypointDao_Impl(val __db: RoomDatabase) {
    /**
     * Insert adapter: createQuery supplies the SQL and bind fills its parameters for one waypoint,
     * in the same order as the column list.
     */
    val __insertAdapterOfWaypoint = object : EntityInsertAdapter<Waypoint>() {
        // INSERT OR REPLACE swaps out an existing row that conflicts on a unique key instead of
        // failing; nullif turns a bound id of 0 into NULL, so ids of 0 and null are stored alike.
        override fun createQuery() =
            "INSERT OR REPLACE INTO `waypoints` (`id`,`type`,`title`,`vicinity`,`origin`,`latitude`,`longitude`,`street`,`houseNumber`,`city`,`postalCode`,`statename`,`statecode`,`countryname`,`countrycode`,`entrance_latitude`,`entrance_longitude`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // Parameter indexes start at 1 and must line up with the column list in createQuery;
        // adding a column means shifting every later index here as well.
        public override fun bind(statement: SQLiteStatement, entity: Waypoint) {
            entity.id?.let { statement.bindLong(1, it) } ?: statement.bindNull(1)
            // Stored by constant name; load parses it back with valueOf, which throws for a name
            // WaypointType no longer has.
            statement.bindText(2, entity.type.name)
            statement.bindTextOrNull(3, entity.title)
            // Read back by splitting on the same separator.
            statement.bindTextOrNull(4, entity.vicinity?.joinToString("; "))
            statement.bindText(5, entity.origin.name)
            statement.bindDouble(6, entity.coordinate.latitude)
            statement.bindDouble(7, entity.coordinate.longitude)
            // A null address binds NULL into all eight address columns, parameters 8 to 15; state
            // and country each take a name column and a code column.
            val address = entity.address
            statement.bindTextOrNull(8, address?.street)
            statement.bindTextOrNull(9, address?.houseNumber)
            statement.bindTextOrNull(10, address?.city)
            statement.bindTextOrNull(11, address?.postalCode)
            statement.bindTextOrNull(12, address?.state?.name)
            statement.bindTextOrNull(13, address?.state?.code)
            statement.bindTextOrNull(14, address?.country?.name)
            statement.bindTextOrNull(15, address?.country?.code)
            // The entrance latitude and longitude are written as a pair, both values or both NULL,
            // which is the pair load checks.
            entity.entranceCoordinate?.let {
                statement.bindDouble(16, it.latitude)
                statement.bindDouble(17, it.longitude)
            } ?: run {
                statement.bindNull(16)
                statement.bindNull(17)
            }
        }

        private fun SQLiteStatement.bindTextOrNull(index: Int, value: String?) =
            if (value == null) bindNull(index) else bindText(index, value)
    }

    // Clears the stored waypoints, then inserts the given ones.
    suspend fun replace(waypoints: ArrayList<Waypoint>) {
        // Runs as a writable transaction, so the delete and the inserts commit together; an empty
        // list leaves the table empty.
        performSuspending(this.__db, false, true) { connection ->
            val statement = connection.prepare("DELETE FROM waypoints")
            try {
                statement.step()
            } finally {
                statement.close()
            }
            // Inserts each waypoint through the adapter on the same connection, inside the
            // transaction opened above.
            __insertAdapterOfWaypoint.insert(connection, waypoints)
        }
    }

    // Reads every row of the waypoints table.
    suspend fun load(): List<Waypoint> = performSuspending(__db, true, false) { connection ->
        val stmt = connection.prepare(" SELECT * FROM waypoints")
        try {
            // Columns are looked up by name because SELECT * leaves their order to the table
            // definition; getColumnIndexOrThrow fails at once if a column is missing.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(stmt, "id")
            val _columnIndexOfType: Int = getColumnIndexOrThrow(stmt, "type")
            val _columnIndexOfTitle: Int = getColumnIndexOrThrow(stmt, "title")
            val _columnIndexOfVicinity: Int = getColumnIndexOrThrow(stmt, "vicinity")
            val _columnIndexOfOrigin: Int = getColumnIndexOrThrow(stmt, "origin")
            val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(stmt, "latitude")
            val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(stmt, "longitude")
            val _columnIndexOfStreet: Int = getColumnIndexOrThrow(stmt, "street")
            val _columnIndexOfHouseNumber: Int = getColumnIndexOrThrow(stmt, "houseNumber")
            val _columnIndexOfCity: Int = getColumnIndexOrThrow(stmt, "city")
            val _columnIndexOfPostalCode: Int = getColumnIndexOrThrow(stmt, "postalCode")
            val _columnIndexOfState: Int = getColumnIndexOrThrow(stmt, "statename")
            val _columnIndexOfAddressStateCode: Int = getColumnIndexOrThrow(stmt, "statecode")
            val _columnIndexOfCountry: Int = getColumnIndexOrThrow(stmt, "countryname")
            val _columnIndexOfAddressCountryCode: Int = getColumnIndexOrThrow(stmt, "countrycode")
            val _columnIndexOfEntranceLatitude: Int = getColumnIndexOrThrow(stmt, "entrance_latitude")
            val _columnIndexOfEntranceLongitude: Int = getColumnIndexOrThrow(stmt, "entrance_longitude")
            val result = mutableListOf<Waypoint>()
            // Each step moves to the next row; with no ORDER BY the rows come in whatever order
            // SQLite returns, and an empty table yields an empty list.
            while (stmt.step()) {
                val _tmpId: Long? = if (stmt.isNull(_columnIndexOfId)) null else stmt.getLong(_columnIndexOfId)
                // Type and origin are read as text without a NULL check, and a stored name unknown
                // to the enum makes valueOf throw, ending the whole load.
                val _tmpType = WaypointType.valueOf(stmt.getText(_columnIndexOfType))
                val _tmpTitle: String? = if (stmt.isNull(_columnIndexOfTitle)) null else stmt.getText(_columnIndexOfTitle)
                val __tmp: String? = if (stmt.isNull(_columnIndexOfVicinity)) null else stmt.getText(_columnIndexOfVicinity)
                // Vicinity is stored as one string joined by "; ". An empty string becomes an empty
                // list rather than [""], and NULL stays null, so "no vicinity" and "empty vicinity"
                // stay distinct.
                val _tmpVicinity: List<String>? = __tmp?.let { if (it.length == 0) emptyList() else it.split("; ") }
                val _tmpOrigin = RoomWaypointOrigin.valueOf(stmt.getText(_columnIndexOfOrigin))
                // The main coordinate is read without NULL checks, since the insert always binds
                // both of its doubles.
                val _tmpCoordinate = WaypointCoordinate(stmt.getDouble(_columnIndexOfLatitude), stmt.getDouble(_columnIndexOfLongitude))
                // The address is null only when all eight address columns are NULL, so an address
                // whose fields were all null comes back as a null address.
                val _tmpAddress: WaypointAddress? = if (stmt.isNull(_columnIndexOfStreet) && stmt.isNull(_columnIndexOfHouseNumber) && stmt.isNull(_columnIndexOfCity) && stmt.isNull(_columnIndexOfPostalCode) && stmt.isNull(_columnIndexOfState) && stmt.isNull(_columnIndexOfAddressStateCode) && stmt.isNull(_columnIndexOfCountry) && stmt.isNull(_columnIndexOfAddressCountryCode)) {
                    null
                } else {
                    val _tmpStreet: String? = if (stmt.isNull(_columnIndexOfStreet)) null else stmt.getText(_columnIndexOfStreet)
                    val _tmpHouseNumber: String? = if (stmt.isNull(_columnIndexOfHouseNumber)) null else stmt.getText(_columnIndexOfHouseNumber)
                    val _tmpCity: String? = if (stmt.isNull(_columnIndexOfCity)) null else stmt.getText(_columnIndexOfCity)
                    val _tmpPostalCode: String? = if (stmt.isNull(_columnIndexOfPostalCode)) null else stmt.getText(_columnIndexOfPostalCode)
                    // State and Country are each built as soon as either of their two columns
                    // holds a value.
                    val _tmpState: State? = if (stmt.isNull(_columnIndexOfState) && stmt.isNull(_columnIndexOfAddressStateCode)) null
                    else State(stmt.getText(_columnIndexOfState), stmt.getText(_columnIndexOfAddressStateCode))
                    val _tmpCountry: Country? = if (stmt.isNull(_columnIndexOfCountry) && stmt.isNull(_columnIndexOfAddressCountryCode)) null
                    else Country(stmt.getText(_columnIndexOfCountry), stmt.getText(_columnIndexOfAddressCountryCode))
                    WaypointAddress(_tmpStreet, _tmpHouseNumber, _tmpCity, _tmpPostalCode, _tmpState, _tmpCountry)
                }
                // The entrance is null only when both of its coordinates are NULL.
                val _tmpEntrance: WaypointCoordinate? = if (stmt.isNull(_columnIndexOfEntranceLatitude) && stmt.isNull(_columnIndexOfEntranceLongitude)) null
                else WaypointCoordinate(stmt.getDouble(_columnIndexOfEntranceLatitude), stmt.getDouble(_columnIndexOfEntranceLongitude))
                result.add(Waypoint(_tmpId, _tmpType, _tmpCoordinate, _tmpTitle, _tmpVicinity, _tmpAddress, _tmpOrigin, _tmpEntrance))
            }
            result
        } finally {
            // Closing in finally releases the statement even when a column lookup or valueOf
            // throws.
            stmt.close()
        }
    }

    companion object
}
