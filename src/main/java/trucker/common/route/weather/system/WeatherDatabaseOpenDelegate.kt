/*
 * Room calls this delegate to create the alert table, record the schema identity, start
 * invalidation tracking on each open and check the table on validation. It passes version 1 and
 * the same identity hash for both hash arguments. onValidateSchema reads the live table from
 * SQLite and compares it with the expected columns. When they differ, it returns a failed result
 * that holds both descriptions.
 */
package trucker.common.route.weather.system

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Creates and checks the schema of [WeatherDatabase]: one table of alerts, each stored as JSON.
 */
class WeatherDatabaseOpenDelegate(private val database: WeatherDatabase_Impl) :
    RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {

    override fun createAllTables(connection: SQLiteConnection) {
        // AUTOINCREMENT keeps SQLite from reusing the ids of removed rows; each alert is stored as
        // one non-null text.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `local_weather_table` (`weatherAlert` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row 42 holds the identity hash, and INSERT OR REPLACE keeps a single row even if
        // creation runs again.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
    }

    override fun dropAllTables(connection: SQLiteConnection) = connection.execSQL("DROP TABLE IF EXISTS `local_weather_table`")

    override fun onCreate(connection: SQLiteConnection) {}

    /**
     * Starting the invalidation tracker on every open lets observers of the alert table learn of
     * its changes.
     */
    override fun onOpen(connection: SQLiteConnection) = database.initInvalidationTracker(connection)

    override fun onPreMigrate(connection: SQLiteConnection) {}

    override fun onPostMigrate(connection: SQLiteConnection) {}

    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // This must match the CREATE statement: weatherAlert is not null and outside the primary
        // key, and id is nullable and primary key column 1. There are no foreign keys or indices.
        val expected = TableInfo(
            "local_weather_table",
            mapOf(
                "weatherAlert" to TableInfo.Column("weatherAlert", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY),
                "id" to TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY),
            ),
            emptySet(), emptySet(),
        )
        val found = TableInfo.read(connection, "local_weather_table")
        // Any difference, such as a missing or retyped column, fails validation with the expected
        // and found descriptions.
        return if (expected == found) ValidationResult(true, null)
        else ValidationResult(false, "local_weather_table(LocalWeatherEntity).\n Expected:\n$expected\n Found:\n$found")
    }

    private companion object {
        const val IDENTITY_HASH = "8c1d2e3f4a5b6c7d8e9f0a1b2c3d4e5f"
    }
}
