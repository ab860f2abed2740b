/*
 * Describes one route waypoint by title, description, index and coordinate. Equality and hashing
 * compare all four fields, so the same place at another index counts as a different waypoint.
 */
package trucker.common.route.reporting.model

import trucker.common.maps.model.Coordinate

class Waypoint(
    val description: String,
    val index: Int,
    val location: Coordinate,
    val title: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Waypoint) return false

        if (description != other.description) return false
        if (index != other.index) return false
        // This comparison defers to Coordinate's own equals.
        if (location != other.location) return false
        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        var result = description.hashCode()
        // An Int hashes to its own value, so an index of 3 adds exactly 3 at this step.
        result = 31 * result + index.hashCode()
        result = 31 * result + location.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String {
        return "Waypoint(" +
                "description=$description, " +
                "index=$index, " +
                "location=$location, " +
                "title=$title" +
                ")"
    }
}
