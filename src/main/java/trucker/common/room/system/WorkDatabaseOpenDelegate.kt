/*
 * Gives Room the SQL that builds the two tables and the identity row, the SQL that drops them, and
 * a check run against an existing database. The check builds expected tables with table and
 * compares them with what TableInfo.read finds. onOpen hands the connection to the invalidation
 * tracker; the other hooks do nothing.
 */
package trucker.common.room.system

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Creates and checks the schema of [Database] at version 4: the waypoints table with the origin
 * and entrance columns of migrations 2-3 and 3-4, and the distances table of migration 1-2.
 */
class WorkDatabaseOpenDelegate(private val database: Database_Impl) :
    RoomOpenDelegate(4, IDENTITY_HASH, IDENTITY_HASH) {

    /**
     * IF NOT EXISTS keeps a repeated call from failing on tables that already exist.
     */
    override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `waypoints` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` TEXT NOT NULL, `title` TEXT, `vicinity` TEXT, `origin` TEXT NOT NULL DEFAULT 'UNDEFINED', `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `street` TEXT, `houseNumber` TEXT, `city` TEXT, `postalCode` TEXT, `statename` TEXT, `statecode` TEXT, `countryname` TEXT, `countrycode` TEXT, `entrance_latitude` REAL, `entrance_longitude` REAL)"
        )
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `distances` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` TEXT NOT NULL, `distance` INTEGER NOT NULL, `dateTime` TEXT NOT NULL, `timestamp` TEXT NOT NULL)"
        )
        // Row 42 holds the identity hash that Room reads back on later opens; INSERT OR REPLACE
        // keeps that one row instead of adding a second.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
    }

    /**
     * Only the two data tables are dropped; room_master_table stays.
     */
    override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `waypoints`")
        connection.execSQL("DROP TABLE IF EXISTS `distances`")
    }

    override fun onCreate(connection: SQLiteConnection) {}

    override fun onOpen(connection: SQLiteConnection) = database.initInvalidationTracker(connection)

    override fun onPreMigrate(connection: SQLiteConnection) {}

    override fun onPostMigrate(connection: SQLiteConnection) {}

    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // Each pair is a column name and its type: "latitude" to "REAL!" becomes a NOT NULL REAL
        // column, and "id", listed first, becomes the primary key.
        val waypoints = table(
            "waypoints", "id" to "INTEGER", "type" to "TEXT!", "title" to "TEXT", "vicinity" to "TEXT",
            "origin" to "TEXT!", "latitude" to "REAL!", "longitude" to "REAL!", "street" to "TEXT",
            "houseNumber" to "TEXT", "city" to "TEXT", "postalCode" to "TEXT", "statename" to "TEXT",
            "statecode" to "TEXT", "countryname" to "TEXT", "countrycode" to "TEXT",
            "entrance_latitude" to "REAL", "entrance_longitude" to "REAL",
        )
        val distances = table(
            "distances", "id" to "INTEGER", "userId" to "TEXT!", "distance" to "INTEGER!",
            "dateTime" to "TEXT!", "timestamp" to "TEXT!",
        )
        // Checks waypoints first and stops at the first table that differs.
        for (expected in listOf(waypoints, distances)) {
            // The column maps are compared with names as keys, so a missing or extra column fails
            // too; primary keys, indices and foreign keys are not compared.
            val found = TableInfo.read(connection, expected.name)
            // Defaults are not compared: the origin default exists only on migrated databases.
            if (expected.columns.mapValues { it.value.type to it.value.notNull } !=
                found.columns.mapValues { it.value.type to it.value.notNull }
            ) {
                // The message shows the expected and found table in full for the failing name.
                return ValidationResult(false, "${expected.name}(...).\n Expected:\n$expected\n Found:\n$found")
            }
        }
        // Reached only when both tables match in column names, types and nullability.
        return ValidationResult(true, null)
    }

    companion object {
        /**
         * Passed to the superclass as both hashes and written into room_master_table, so one value
         * serves all three.
         */
        const val IDENTITY_HASH = "5f2b6c1e0d4a4e7c9b1a3f6d2c8e0b47"

        /** A table whose first column is the primary key; a type ending in '!' is NOT NULL. */
        fun table(name: String, vararg columns: Pair<String, String>) = TableInfo(
            name,
            columns.withIndex().associate { (index, column) ->
                column.first to TableInfo.Column(
                    column.first, column.second.removeSuffix("!"), column.second.endsWith("!"),
                    if (index == 0) 1 else 0, null, TableInfo.CREATED_FROM_ENTITY,
                )
            },
            emptySet(), emptySet(),
        )
    }
}
