/*
 * Describes a request for points of interest inside a center area, limited to a list of kinds,
 * with value equality over area, filter and mode.
 */
package trucker.common.place.model

import trucker.common.maps.model.CenterArea

class PoiRequest(val filter: List<Poi.Kind>, val centerArea: CenterArea) {

    /**
     * Fixed at LOCATION and not set by the constructor, so mode never makes two requests differ.
     */
    val mode: PoiRequestMode = PoiRequestMode.LOCATION

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other is PoiRequest) {
            if (centerArea != other.centerArea) return false
            // List equality is order-sensitive: a filter of PARKING then FUEL does not equal FUEL
            // then PARKING.
            if (filter != other.filter) return false
            if (mode != other.mode) return false
            return true
        }

        return false
    }

    override fun hashCode(): Int {
        var result = centerArea.hashCode()
        result = 31 * result + filter.hashCode()
        result = 31 * result + mode.hashCode()
        return result
    }

    override fun toString(): String {
        return "PoiRequest(centerArea=$centerArea, filter=$filter, mode=$mode)"
    }


}
