/*
 * Holds a waypoint's description, origin and optional coordinate for route logging, giving them
 * value-style equality, hashing and a text form.
 */
package trucker.common.route.logger.model

import trucker.common.maps.model.Coordinate
import trucker.common.waypoint.model.WaypointOrigin

class WaypointDetails(description: String, origin: WaypointOrigin, coordinate: Coordinate?) {
    val description = description
    val origin = origin
    val coordinate = coordinate

    override fun equals(other: Any?): Boolean {
        // The origin must be the very same instance (===), while description and coordinate use
        // ==, so a null coordinate matches only another null.
        return this === other ||
                (other is WaypointDetails
                        && this.description == other.description
                        && this.origin === other.origin
                        && this.coordinate == other.coordinate
                        )
    }

    override fun hashCode(): Int {
        var result = this.description.hashCode()
        result = 31 * result + this.origin.hashCode()
        // A null coordinate adds 0 to the 31-multiplier hash.
        result = 31 * result + (this.coordinate?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "WaypointDetails(id=null, description=$description, origin=$origin, coordinate=$coordinate)"
    }
}
