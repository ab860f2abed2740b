package trucker.common.place.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface LocalBrandDao {
	/**
	 * REPLACE overwrites a stored row with the same id. Within one list, the last duplicate id
	 * wins.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	suspend fun insertAll(brands: List<LocalBrandEntity>)

	// Clears the stored brands first, then stores the given ones
	@Transaction
	suspend fun rewriteAll(brands: List<LocalBrandEntity>) {
		// @Transaction makes the delete and insert atomic, so a failed insert rolls back the
		// delete.
		clearBrand()
		insertAll(brands)
	}

	@Query("DELETE FROM local_brand")
	suspend fun clearBrand()

	@Query("DELETE FROM local_brand WHERE imageId IN (:imageIds)")
	suspend fun deleteByImageIds(imageIds: List<String>)

	/**
	 * Replaces the stored images of the given brands: rows with the same image id go first, since
	 * every update gives its brands fresh row ids.
	 */
	@Transaction
	suspend fun store(brands: List<LocalBrandEntity>) {
		deleteByImageIds(brands.mapNotNull { it.imageId })
		insertAll(brands)
	}

	@Query("SELECT * FROM local_brand WHERE imageId IN (:ids)")
	suspend fun getIconsText(ids: List<String>): List<LocalBrandEntity>
}
