/*
 * Declares the abstract Room database, which also acts as the Dao, and the migrations that take
 * the schema from version 1 to 4. Each migration is a VersionMigration whose step number picks the
 * SQL that migrate runs.
 */
package trucker.common.room.system

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import trucker.common.room.data.Dao

abstract class Database : RoomDatabase(), Dao {

    companion object {
        val MIGRATION_1_2 = VersionMigration(1, 2, 0)
        val MIGRATION_2_3 = VersionMigration(2, 3, 1)
        val MIGRATION_3_4 = VersionMigration(3, 4, 2)

        // Runs the schema change selected by [step].
        class VersionMigration(
            startVersion: Int,
            endVersion: Int,
            private val step: Int,
        ) :
            Migration(startVersion, endVersion) {

            override fun migrate(database: SupportSQLiteDatabase) = when (step) {
                0 -> database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `distances` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` TEXT NOT NULL, `distance` INTEGER NOT NULL, `dateTime` TEXT NOT NULL, `timestamp` TEXT NOT NULL)"
                )

                // The DEFAULT lets SQLite add a NOT NULL column to a table that already has rows,
                // and those rows get 'UNDEFINED'.
                1 -> database.execSQL("ALTER TABLE `waypoints` ADD COLUMN `origin` TEXT NOT NULL DEFAULT 'UNDEFINED'")
                else -> {
                    // Step 2 and any other unmatched step land here; the columns are nullable, so
                    // existing rows hold NULL.
                    database.execSQL("ALTER TABLE `waypoints` ADD COLUMN `entrance_latitude` REAL")
                    database.execSQL("ALTER TABLE `waypoints` ADD COLUMN `entrance_longitude` REAL")
                }
            }
        }
    }
}
