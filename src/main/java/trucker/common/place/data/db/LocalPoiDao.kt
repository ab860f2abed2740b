/*
 * Room DAO for POI rows in local_poi and their search rows in fts_pois, which it keeps in step.
 * Reads go by id, coordinate or caller-built raw SQL. Writes touch both tables inside
 * transactions: store rebuilds the search rows and replaces the POIs, and deletion removes ids
 * from both tables. Id lists are split into chunks of 500, so each statement binds at most 500
 * parameters. The companion builds inclusive coordinate-box WHERE fragments for raw queries.
 */
package trucker.common.place.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.room.Upsert
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import trucker.common.maps.model.BoundingBox

@Dao
abstract class LocalPoiDao() {
    @Transaction
    @RawQuery
    abstract suspend fun loadByParamsQuery(query: SupportSQLiteQuery): List<LocalPoiEntity>

    @RawQuery
    abstract suspend fun simpleQuery(query: SupportSQLiteQuery)

    @Query("SELECT * FROM local_poi WHERE local_poi.id IN (:ids)")
    protected abstract suspend fun loadInList(ids: List<String>): List<LocalPoiEntity>

    @Query("SELECT * FROM local_poi WHERE local_poi.id = :id")
    abstract suspend fun loadById(id: String): List<LocalPoiEntity>

    @Query("SELECT DISTINCT * FROM local_poi WHERE local_poi.y = :latitude AND local_poi.x = :longitude")
    abstract suspend fun loadByCoordinate(latitude: Double, longitude: Double): List<LocalPoiEntity>

    @Query("SELECT * FROM local_poi")
    abstract suspend fun getAll(): List<LocalPoiEntity>

    /**
     * Writes the four price columns of the rows with these ids, leaving the other columns as they
     * are.
     */
    @Upsert(entity = LocalPoiEntity::class)
    abstract suspend fun priceUpdate(items: List<LocalPriceEntity>)

    /**
     * Splits the ids into chunks of 500 and joins the results in chunk order. For example, 1200
     * ids run three queries of 500, 500 and 200 ids, and an empty list runs no query at all.
     */
    suspend fun loadByIdsTransaction(ids: List<String>) = ids.windowed(500, 500, partialWindows = true).flatMap {
        loadInList(it)
    }

    suspend fun deleteInList(ids: List<String>) {
        // Binds one placeholder per id, so the list must be no longer than the bound-parameter
        // limit; deleteByIdsTransaction and store keep it to 500.
        simpleQuery(SimpleSQLiteQuery("DELETE FROM local_poi WHERE id IN (${ids.joinToString(",") { "?" }})", ids.toTypedArray()))
    }

    suspend fun deleteFtsInList(ids: List<String>) {
        simpleQuery(SimpleSQLiteQuery("DELETE FROM fts_pois WHERE id IN (${ids.joinToString(",") { "?" }})", ids.toTypedArray()))
    }

    @Transaction
    open suspend fun deleteByIdsTransaction(ids: List<String?>) = ids.filterNotNull().windowed(500, 500, partialWindows = true)
        .forEach {
            deleteInList(it)
            deleteFtsInList(it)
        }

    /**
     * A plain INSERT per item, with no conflict clause, so existing rows for the same id are not
     * replaced; store clears them first.
     */
    suspend fun storeFts(items: List<FtsPoiEntity>) = items.forEach {
        simpleQuery(SimpleSQLiteQuery(
            "INSERT INTO fts_pois(id, content) VALUES (?, ?)",
            arrayOf(
                it.id,
                it.content
            )))
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun storeLocal(addedPois: List<LocalAddedPoi>)

    @Transaction
    open suspend fun store(addedPois: List<LocalAddedPoi>) {
        // The search text is the name followed by the non-blank address parts. For example, name
        // "Depot", street "Main St", a null city and a blank state give "Depot Main St". With no
        // usable parts, the text is just the name.
        val ftsItems = addedPois.map {
            val addressParts = arrayOf(it.street, it.city, it.postalCode, it.state).filterNotNull()
                .filter { part -> part.isNotBlank() }
                .takeIf { parts -> parts.isNotEmpty() }
            FtsPoiEntity(
                it.id,
                it.name + (addressParts?.joinToString(separator = " ", prefix = " ") ?: "")
            )
        }

        // Removes the old search rows for these ids before the insert, since storeFts would
        // otherwise add a second row per id.
        addedPois.run {
            map {
                it.id
            }.windowed(500, 500, partialWindows = true).forEach {
                deleteFtsInList(it)
            }
        }

        storeFts(ftsItems)
        // REPLACE overwrites any local_poi row that has the same key.
        storeLocal(addedPois)
    }

    // Builds a condition matching any given category, or an empty string when there is none.
    fun categoryCondition(categories: List<String>) = categories.joinToString(separator = " OR ") {
        "local_poi.cat LIKE '%\"${it.replace("'", "''")}\"%'"
    }.takeIf { condition -> condition.isNotBlank() }?.let {
        "($it) AND"
    }.orEmpty()

    // Matches POIs that list the amenity among their named amenities.
    fun amenityCondition(amenity: String) = "local_poi.amenities_named LIKE '%\"${amenity.replace("'", "''")}\"%'"

    // One box of a route's cells, in parentheses so that several can be joined with OR.
    fun cellCondition(cell: BoundingBox) = "(${boundingBoxCondition(cell)})"

    companion object {
        /**
         * Orders each axis so that the lower value comes first. For example, longitudes 10 and 8
         * become BETWEEN 8 AND 10, and latitudes are ordered the same way.
         */
        fun boundingBoxCondition(where: BoundingBox): String {
            val minX = where.southWest.longitude.degrees
            val maxX = where.northEast.longitude.degrees
            val minY = where.southWest.latitude.degrees
            val maxY = where.northEast.latitude.degrees
            val min = minX.coerceAtMost(maxX)
            val max = minX.coerceAtLeast(maxX)
            val minYV = minY.coerceAtMost(maxY)
            val maxYV = minY.coerceAtLeast(maxY)

            return coordinatesCondition(minX = min, maxX = max, minY = minYV, maxY = maxYV)
        }

        /**
         * BETWEEN includes both ends, so points on the box edge match. The doubles are written
         * straight into the SQL text.
         */
        fun coordinatesCondition(minX: Double, maxX: Double, minY: Double, maxY: Double): String {
            return "(local_poi.x BETWEEN $minX AND $maxX)" +
                    " AND (local_poi.y BETWEEN $minY AND $maxY)"
        }
    }
}
