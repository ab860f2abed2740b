/*
 * Holds the kind of border being crossed (country or state) with an optional state code, and
 * compares, hashes and prints by both fields.
 */
package trucker.feature.guidance.alert.model

class BorderCrossing(
    val borderCrossingType: BorderCrossingType,
    val stateCode: String?,
) {
    enum class BorderCrossingType {
        Country, State
    }

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is BorderCrossing -> false
        else -> borderCrossingType == other.borderCrossingType && stateCode == other.stateCode
    }

    override fun hashCode(): Int {
        var result = borderCrossingType.hashCode()
        // A null stateCode hashes as 0 through Kotlin's nullable hashCode extension, so it never
        // throws.
        result = 31 * result + stateCode.hashCode()
        return result
    }

    override fun toString(): String {
        return "BorderCrossing(borderCrossingType=$borderCrossingType, stateCode=$stateCode)"
    }
}
