/*
 * Holds one timestamped location record with an optional coordinate and an optional ttaSeconds
 * value. Equality, hashing and the string form all cover the same three fields.
 */
package trucker.common.route.reporting.data

import com.google.firebase.Timestamp

class FbLocation(
    val datetime: Timestamp,
    val position: FbCoordinate?,
    val ttaSeconds: Long?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FbLocation) return false

        if (datetime != other.datetime) return false
        if (position != other.position) return false
        if (ttaSeconds != other.ttaSeconds) return false

        return true
    }

    override fun hashCode(): Int {
        var result = datetime.hashCode()
        // Each step multiplies the running hash by 31 before adding the next field, so field order
        // matters, and a null field adds 0.
        result = 31 * result + (position?.hashCode() ?: 0)
        result = 31 * result + (ttaSeconds?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FbLocation(" +
                "datetime=$datetime, " +
                "position=$position, " +
                "ttaSeconds=$ttaSeconds" +
                ")"
    }
}
