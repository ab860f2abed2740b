/*
 * Describes one steep stretch of a route by its length, its distance ahead, its points, its
 * incline type and its value, with equality over all five.
 */
package trucker.common.route.model

class RouteSteepElevation(
    /** Length of the part */
    val length: Int,
    /** Distance to the part */
    val distanceTo: Int,
    /** Coordinates of the part */
    val geometry: List<Any>,
    /** Type of incline */
    val inclineType: InclineType?,
    /** Value of incline */
    val value: String?
) {
    override fun equals(other: Any?): Boolean {
        // Geometry is compared with list equality, so the same points in another order make the
        // two elevations unequal.
        return this === other ||
                (other is RouteSteepElevation
                        && this.length == other.length
                        && this.distanceTo == other.distanceTo
                        && this.geometry == other.geometry
                        && this.inclineType == other.inclineType
                        && this.value == other.value
                        )
    }

    override fun hashCode(): Int {
        // On an Int, hashCode is the value itself, so the seed is the length. Each later field
        // folds in as 31 * result + field, with nulls as 0. For example, length 2 and distanceTo 5
        // give 67 before geometry.
        var result = this.length.hashCode()
        result = 31 * result + this.distanceTo
        result = 31 * result + this.geometry.hashCode()
        result = 31 * result + (this.inclineType?.hashCode() ?: 0)
        result = 31 * result + (this.value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RouteSteepElevation(length=${this.length}, distanceTo=${this.distanceTo}, geometry=${this.geometry}, inclineType=${this.inclineType}, value=${this.value})"
    }
}
