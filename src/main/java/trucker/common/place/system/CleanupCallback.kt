package trucker.common.place.system

import android.database.SQLException
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Keeps the full-text index of the POI names and addresses (fts_pois, which Room does not manage)
 * in place: creates it when missing and fills it from local_poi when it is empty, e.g. after the
 * database was copied from the bundled asset.
 */
class CleanupCallback : RoomDatabase.Callback() {
    override fun onOpen(db: SupportSQLiteDatabase) {
        try {
            db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS fts_pois USING fts5(id UNINDEXED, content)")
        } catch (e: SQLException) {
            // An SQLite without FTS5 (Android's own, when SQLCipher is missing) gets FTS4 with a
            // plain rank column, so the searches' ORDER BY rank still runs (in insertion order).
            db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS fts_pois USING fts4(id, content, rank, notindexed=id, notindexed=rank)")
        }
        if (PlaceDatabase.count(db, "fts_pois") == 0L && PlaceDatabase.count(db, "local_poi") > 0L) {
            db.execSQL(
                "INSERT INTO fts_pois(id, content) SELECT id, IFNULL(title, '')" +
                    PlaceDatabase.CONTENT_STREET + PlaceDatabase.CONTENT_CITY + PlaceDatabase.CONTENT_ZIP +
                    PlaceDatabase.CONTENT_STATE + " FROM local_poi WHERE title IS NOT NULL"
            )
        }
    }
}
