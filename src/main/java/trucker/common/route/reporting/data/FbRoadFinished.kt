/*
 * Records when a road was finished, with an optional finishing coordinate and an optional rating.
 * Only the timestamp is required, and equality, hashing and the string form all use the same three
 * fields.
 */
package trucker.common.route.reporting.data

import com.google.firebase.Timestamp

class FbRoadFinished(
    val finishedAt: Timestamp,
    val finishedLocation: FbCoordinate?,
    val rating: Double?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FbRoadFinished) return false

        if (finishedAt != other.finishedAt) return false
        if (finishedLocation != other.finishedLocation) return false
        if (rating != other.rating) return false

        return true
    }

    /**
     * The hash folds the fields in declaration order, multiplying by 31 before each addition. A
     * null location or rating adds 0 instead of calling hashCode.
     */
    override fun hashCode(): Int {
        var result = finishedAt.hashCode()
        result = 31 * result + (finishedLocation?.hashCode() ?: 0)
        result = 31 * result + (rating?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FbRoadFinished(" +
                "finishedAt=$finishedAt, " +
                "finishedLocation=$finishedLocation, " +
                "rating=$rating" +
                ")"
    }
}
