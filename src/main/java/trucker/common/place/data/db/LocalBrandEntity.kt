/*
 * Room entity for table local_brand: one row per string id holding optional imageId, imageMd5 and
 * imageBase64 strings, with value equality over all four fields.
 */
package trucker.common.place.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity("local_brand")
class LocalBrandEntity(
	@PrimaryKey @ColumnInfo("id") val id: String,
	@ColumnInfo("imageId") val imageId: String?,
	@ColumnInfo("imageMd5") val imageMd5: String?,
	@ColumnInfo("imageBase64") val imageBase64: String?,
) {
	/**
	 * Prints imageBase64 in full, so logging an entity can emit a long string.
	 */
	override fun toString(): String {
		return "LocalBrandEntity(id=$id, imageId=$imageId, imageMd5=$imageMd5, imageBase64=$imageBase64)"
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is LocalBrandEntity) return false
		if (id != other.id) return false
		if (imageId != other.imageId) return false
		if (imageMd5 != other.imageMd5) return false
		if (imageBase64 != other.imageBase64) return false
		return true
	}

	/**
	 * Hashes the fields in the same order as equals with multiplier 31; nulls count as 0.
	 */
	override fun hashCode(): Int {
		var result = id.hashCode()
		result = 31 * result + (imageId?.hashCode() ?: 0)
		result = 31 * result + (imageMd5?.hashCode() ?: 0)
		result = 31 * result + (imageBase64?.hashCode() ?: 0)
		return result
	}
}
