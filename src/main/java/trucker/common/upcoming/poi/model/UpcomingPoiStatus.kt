/*
 * Carries the status strings of a POI by id, with equality, hashing and text written by hand over
 * its three fields.
 */
package trucker.common.upcoming.poi.model

class UpcomingPoiStatus(val id: String, val weightStationStatus: String?, val parkingStationStatus: String?) {
    /**
     * Two statuses are equal only when id and both status strings match, with null equal only to
     * null.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other !is UpcomingPoiStatus) {
            false
        } else if (id != other.id) {
            false
        } else if (weightStationStatus != other.weightStationStatus) {
            false
        } else {
            parkingStationStatus == other.parkingStationStatus
        }
    }

    override fun toString(): String {
        return "UpcomingPoiStatus(id=$id, weightStationStatus=$weightStationStatus, parkingStationStatus=$parkingStationStatus)"
    }

    /**
     * Null fields count as 0, giving (id.hashCode()*31 + weight)*31 + parking. For example, an id
     * hash of 1, a null weight and a parking hash of 2 give 31, then 31*31+2 = 963.
     */
    override fun hashCode(): Int {
        val i = id.hashCode() * 31
        var j = 0
        val result: Int = if (weightStationStatus == null) {
            j = 0
            i + j
        } else {
            i + weightStationStatus.hashCode()
        }
        j = if (parkingStationStatus == null) {
            // Here j is still 0, so this early return yields result*31, the same as the final line
            // with a zero parking hash.
            return j + result * 31
        } else {
            parkingStationStatus.hashCode()
        }
        return result * 31 + j
    }
}
