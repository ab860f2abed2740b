/*
 * Room entity for table local_added_poi: one place keyed by a string id, with a name and position
 * required and every other detail optional. Value equality covers all nineteen fields, so two rows
 * match only if every address, contact, opening-hours and amenity value matches, with lists
 * compared element by element in order. Room can store the list and nested-object columns only
 * through registered type converters, since SQLite has no column type for them.
 */
package trucker.common.place.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id column is the primary key, so each id identifies at most one row in the table.
 */
@Entity("local_added_poi")
class LocalAddedPoi(
	@PrimaryKey @ColumnInfo("id") val id: String,
	@ColumnInfo("name") val name: String,
	@ColumnInfo("position") val position: PositionEntity,
	@ColumnInfo("categories") val categories: List<String>?,
	@ColumnInfo("street") val street: String?,
	@ColumnInfo("city") val city: String?,
	@ColumnInfo("postalCode") val postalCode: String?,
	@ColumnInfo("state") val state: String?,
	@ColumnInfo("highway") val highway: String?,
	@ColumnInfo("openingHours") val openingHours: OpeningHoursEntity?,
	@ColumnInfo("phone") val phone: String?,
	@ColumnInfo("web") val web: String?,
	@ColumnInfo("icon") val icon: String?,
	@ColumnInfo("shops") val shops: List<String>?,
	@ColumnInfo("paymentMethods") val paymentMethods: List<String>?,
	@ColumnInfo("restaurants") val restaurants: List<String>?,
	@ColumnInfo("amenitiesNamed") val amenitiesNamed: List<String>?,
	@ColumnInfo("amenitiesOther") val amenitiesOther: List<String>?,
	@ColumnInfo("amenitiesNumbers") val amenitiesNumbers: ArrayList<AmenitiesNumberEntity>?,
) {
	/**
	 * Compares every field in declaration order and returns at the first difference; position and
	 * openingHours rely on their own types' equals, and a null field equals only another null.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is LocalAddedPoi) return false
		if (id != other.id) return false
		if (name != other.name) return false
		if (position != other.position) return false
		if (categories != other.categories) return false
		if (street != other.street) return false
		if (city != other.city) return false
		if (postalCode != other.postalCode) return false
		if (state != other.state) return false
		if (highway != other.highway) return false
		if (openingHours != other.openingHours) return false
		if (phone != other.phone) return false
		if (web != other.web) return false
		if (icon != other.icon) return false
		if (shops != other.shops) return false
		if (paymentMethods != other.paymentMethods) return false
		if (restaurants != other.restaurants) return false
		if (amenitiesNamed != other.amenitiesNamed) return false
		if (amenitiesOther != other.amenitiesOther) return false
		if (amenitiesNumbers != other.amenitiesNumbers) return false
		return true
	}

	/**
	 * Combines all field hashes with the multiplier 31 in the same order as equals, using 0 for
	 * null, so objects that are equal under equals get equal hashes.
	 */
	override fun hashCode(): Int {
		var result = id.hashCode()
		result = 31 * result + name.hashCode()
		result = 31 * result + position.hashCode()
		// Null and an empty list hash differently here (0 versus the empty list's hash of 1),
		// which matches equals, because equals also tells them apart.
		result = 31 * result + (categories?.hashCode() ?: 0)
		result = 31 * result + (street?.hashCode() ?: 0)
		result = 31 * result + (city?.hashCode() ?: 0)
		result = 31 * result + (postalCode?.hashCode() ?: 0)
		result = 31 * result + (state?.hashCode() ?: 0)
		result = 31 * result + (highway?.hashCode() ?: 0)
		result = 31 * result + (openingHours?.hashCode() ?: 0)
		result = 31 * result + (phone?.hashCode() ?: 0)
		result = 31 * result + (web?.hashCode() ?: 0)
		result = 31 * result + (icon?.hashCode() ?: 0)
		result = 31 * result + (shops?.hashCode() ?: 0)
		result = 31 * result + (paymentMethods?.hashCode() ?: 0)
		result = 31 * result + (restaurants?.hashCode() ?: 0)
		result = 31 * result + (amenitiesNamed?.hashCode() ?: 0)
		result = 31 * result + (amenitiesOther?.hashCode() ?: 0)
		result = 31 * result + (amenitiesNumbers?.hashCode() ?: 0)
		return result
	}

	/**
	 * Lists every field for logging; nested values print through their own toString, so large
	 * lists make this string long.
	 */
	override fun toString(): String {
		return "LocalAddedPoi(id=$id, " +
				"name=$name, " +
				"position=$position, " +
				"categories=$categories, " +
				"street=$street, " +
				"city=$city, " +
				"postalCode=$postalCode, " +
				"state=$state, " +
				"highway=$highway, " +
				"openingHours=$openingHours, " +
				"phone=$phone, " +
				"web=$web, " +
				"icon=$icon, " +
				"shops=$shops, " +
				"paymentMethods=$paymentMethods, " +
				"restaurants=$restaurants, " +
				"amenitiesNamed=$amenitiesNamed, " +
				"amenitiesOther=$amenitiesOther, " +
				"amenitiesNumbers=$amenitiesNumbers)"
	}
}
