/*
 * Wraps a positive length in meters. Ordering uses the exact double, while equality and hashing
 * use the value rounded half-even to two decimals.
 */
package trucker.common.unit.model

import java.math.BigDecimal
import java.math.RoundingMode

class Dimension(val meters: Double) : Comparable<Dimension> {

    init {
        // Zero, negatives and NaN all fail this check and throw IllegalArgumentException.
        require(meters > 0) { "$meters should be greater than 0" }
    }

    override fun compareTo(other: Dimension): Int {
        return meters.compareTo(other.meters)
    }

    // Dimensions are equal when they match to the centimeter
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Dimension
        // BigDecimal(Double) keeps the exact binary value before rounding, so 1.005, stored
        // slightly below, becomes 1.00 rather than 1.01.
        val scaled = BigDecimal(meters).setScale(2, RoundingMode.HALF_EVEN)
        val otherScaled = BigDecimal(other.meters).setScale(2, RoundingMode.HALF_EVEN)
        return scaled == otherScaled
    }

    override fun hashCode(): Int {
        // Hashes the same rounded value that equals compares, so equal dimensions share a hash
        // code.
        return BigDecimal(meters).setScale(2, RoundingMode.HALF_EVEN).hashCode()
    }

    override fun toString(): String {
        return "Dimension(meters=$meters)"
    }
}
