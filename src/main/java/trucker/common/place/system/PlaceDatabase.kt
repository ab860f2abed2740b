/*
 * Room database base that also implements Dao, plus raw-SQL helpers. count returns a table's row
 * count, or 0 when the query yields no row. contentPart builds an SQL expression that contributes
 * a column's text with a leading space.
 */
package trucker.common.place.system

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import trucker.common.place.data.db.Dao

abstract class PlaceDatabase : RoomDatabase(), Dao {

    companion object {
        fun count(database: SupportSQLiteDatabase, table: String): Long {
            return database.query("SELECT COUNT(*) FROM $table").use {
                if (it.moveToFirst()) {
                    it.getLong(0)
                } else {
                    0L
                }
            }
        }

        /**
         * For example, 'Main St' gives ' Main St', while NULL or a blank value gives ''. Joining
         * several parts therefore yields space-separated text with one leading space.
         */
        fun contentPart(column: String): String =
            "CASE WHEN $column IS NULL OR TRIM($column) = '' THEN '' ELSE ' ' || $column END"

        val CONTENT_STREET = contentPart("street")
        val CONTENT_CITY = contentPart("city")
        val CONTENT_ZIP = contentPart("zip")
        val CONTENT_STATE = contentPart("state")
    }
}
