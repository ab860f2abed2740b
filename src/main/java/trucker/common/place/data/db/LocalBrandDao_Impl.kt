/*
 * Inserts go through an adapter that replaces rows on conflict, and both deletes share one execute
 * helper. Lookups by image id build entities by column name. Each call suspends while the database
 * runs it, and rewriteAll and store wrap the interface's own logic in one transaction.
 */
package trucker.common.place.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

/**
 * Implementation of LocalBrandDao over __db (what Room's compiler would generate).
 */
class LocalBrandDao_Impl(private val __db: RoomDatabase) : LocalBrandDao {

    /**
     * Because of OR REPLACE, inserting a row whose id already exists overwrites that row instead
     * of failing.
     */
    private val __insertAdapterOfLocalBrandEntity = object : EntityInsertAdapter<LocalBrandEntity>() {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `local_brand` (`id`,`imageId`,`imageMd5`,`imageBase64`) VALUES (?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: LocalBrandEntity) {
            statement.bindText(1, entity.id)
            // Optional columns bind from position 2: imageId to 2, imageMd5 to 3, imageBase64 to
            // 4, with null bound as SQL NULL.
            listOf(entity.imageId, entity.imageMd5, entity.imageBase64).forEachIndexed { index, value ->
                if (value == null) statement.bindNull(index + 2) else statement.bindText(index + 2, value)
            }
        }
    }

    /**
     * The write runs inside a transaction, so a batch is inserted all or nothing.
     */
    override suspend fun insertAll(brands: List<LocalBrandEntity>) =
        performSuspending(__db, false, true) { __insertAdapterOfLocalBrandEntity.insert(it, brands) }

    /**
     * Runs the LocalBrandDao default body in one transaction so its steps commit or roll back
     * together.
     */
    override suspend fun rewriteAll(brands: List<LocalBrandEntity>) =
        performInTransactionSuspending(__db) { super.rewriteAll(brands) }

    override suspend fun store(brands: List<LocalBrandEntity>) =
        performInTransactionSuspending(__db) { super.store(brands) }

    override suspend fun clearBrand() = execute("DELETE FROM local_brand", emptyList())

    /**
     * One placeholder per id: ["a","b"] gives "IN (?,?)", with "a" bound at 1 and "b" at 2.
     */
    override suspend fun deleteByImageIds(imageIds: List<String>) =
        execute("DELETE FROM local_brand WHERE imageId IN (${imageIds.joinToString(",") { "?" }})", imageIds)

    override suspend fun getIconsText(ids: List<String>): List<LocalBrandEntity> =
        performSuspending(__db, true, false) { connection ->
            val statement = connection.prepare("SELECT * FROM local_brand WHERE imageId IN (${ids.joinToString(",") { "?" }})")
            try {
                ids.forEachIndexed { index, id -> statement.bindText(index + 1, id) }
                // Column positions are looked up by name, so the column order of SELECT * does not
                // matter; a missing column throws.
                val columns = listOf("id", "imageId", "imageMd5", "imageBase64").map { getColumnIndexOrThrow(statement, it) }
                val result = mutableListOf<LocalBrandEntity>()
                while (statement.step()) {
                    val values = columns.map { if (statement.isNull(it)) null else statement.getText(it) }
                    // id is the non-null primary key, hence the assertion.
                    result.add(LocalBrandEntity(values[0]!!, values[1], values[2], values[3]))
                }
                result
            } finally {
                statement.close()
            }
        }

    private suspend fun execute(sql: String, arguments: List<String>) =
        performSuspending(__db, false, true) { connection ->
            val statement = connection.prepare(sql)
            try {
                arguments.forEachIndexed { index, value -> statement.bindText(index + 1, value) }
                // A single step runs the DELETE; no rows are read.
                statement.step()
                Unit
            } finally {
                statement.close()
            }
        }
}
