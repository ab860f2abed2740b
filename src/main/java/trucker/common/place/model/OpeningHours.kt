/*
 * Holds opening-hours text and an optional open-now flag with value equality; a null flag hashes
 * as 0 and equals neither true nor false.
 */
package trucker.common.place.model

public class OpeningHours(
    public val value: String,
    public val isOpenNow: Boolean?,
) {
    override fun equals(other: Any?): Boolean {
        return this === other || other is OpeningHours
                && value == other.value
                && isOpenNow == other.isOpenNow
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + (isOpenNow?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OpeningHours(value=$value, isOpenNow=$isOpenNow)"
    }
}
