/*
 * Holds a non-negative whole number of meters, and takes ordering, equality and hashing directly
 * from that integer.
 */
package trucker.common.unit.model

class Distance(val meters: Int) : Comparable<Distance> {

    init {
        // Zero passes here, unlike in Dimension and Weight; negatives throw
        // IllegalArgumentException.
        require(meters >= 0) { "$meters should be more than or equal to 0" }
    }

    override operator fun compareTo(distance: Distance): Int {
        return meters.compareTo(distance.meters)
    }

    override fun toString(): String {
        return "Distance(meters=$meters)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Distance) return false
        return meters == other.meters
    }

    override fun hashCode(): Int {
        return meters.hashCode()
    }
}
