/*
 * Pairs an amenity name with a count; equality and hashing use both fields.
 */
package trucker.common.place.data.db

class AmenitiesNumberEntity(
	val name: String,
	val number: Int,
) {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is AmenitiesNumberEntity) return false
		if (name != other.name) return false
		if (number != other.number) return false
		return true
	}

	override fun hashCode(): Int {
		var result = name.hashCode()
		// Example: name "a" (hash 97) and number 2 give 31*97+2 = 3009.
		result = 31 * result + number.hashCode()
		return result
	}

	override fun toString(): String {
		return "AmenitiesNumberEntity(name=$name, number=$number)"
	}
}
