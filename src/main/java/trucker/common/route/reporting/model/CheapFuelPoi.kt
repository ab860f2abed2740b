/*
 * Pairs a POI id with an optional price string, and equality, hashing and the string form all use
 * both fields.
 */
package trucker.common.route.reporting.model

class CheapFuelPoi(val poiId: String, val price: String?) {
    override fun toString(): String {
        return "CheapFuelPoi(" +
                "poiId=$poiId, " +
                "price=$price" +
                ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheapFuelPoi) return false

        if (poiId != other.poiId) return false
        if (price != other.price) return false

        return true
    }

    override fun hashCode(): Int {
        var result = poiId.hashCode()
        // A missing price hashes as 0. Because the price is kept as text, "1.50" and "1.5" count
        // as different.
        result = 31 * result + (price?.hashCode() ?: 0)
        return result
    }
}
