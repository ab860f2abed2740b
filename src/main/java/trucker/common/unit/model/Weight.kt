/*
 * Holds a positive weight in tonnes. Ordering uses the exact double, while equality and hashing
 * use the value rounded half-even to three decimals, which is whole kilograms.
 */
package trucker.common.unit.model

import java.math.BigDecimal
import java.math.RoundingMode

class Weight(val tonnes: Double) : Comparable<Weight> {

    init {
        // Zero, negatives and NaN throw IllegalArgumentException.
        require(tonnes > 0) { "$tonnes should be greater than 0" }
    }

    override fun compareTo(other: Weight): Int {
        return tonnes.compareTo(other.tonnes)
    }

    // Weights are equal when they match to the kilogram
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Weight
        // For example, 2.0004 and 1.9996 both round to 2.000 and are equal, though compareTo still
        // orders them.
        val scaled = BigDecimal(tonnes).setScale(3, RoundingMode.HALF_EVEN)
        val otherScaled = BigDecimal(other.tonnes).setScale(3, RoundingMode.HALF_EVEN)
        return scaled == otherScaled
    }

    override fun hashCode(): Int {
        // Uses the same scale of three as equals, so equal weights hash alike.
        return BigDecimal(tonnes).setScale(3, RoundingMode.HALF_EVEN).hashCode()
    }
}
