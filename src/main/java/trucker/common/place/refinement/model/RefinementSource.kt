/*
 * Lists where a place refinement can start: nothing, a favorite or search header, a map, report or
 * GPS coordinate, a destination to fine-tune, or a waypoint whose truck entrance is selected,
 * added or edited.
 */
package trucker.common.place.refinement.model

import trucker.common.maps.model.Coordinate
import trucker.common.place.model.Poi.Header
import trucker.common.waypoint.model.Waypoint

/**
 * Silences the inspection that suggests turning a stateless sealed subclass, such as
 * TruckEntrance, into an object.
 */
@Suppress("CanSealedSubClassBeObject")
sealed interface RefinementSource {
    data object Empty : RefinementSource

    data class Favorites(
        val header: Header,
    ) : RefinementSource

    data class Search(
        val header: Header,
    ) : RefinementSource

    data class Map(
        val coordinate: Coordinate,
    ) : RefinementSource

    data class Report(
        val coordinate: Coordinate,
    ) : RefinementSource

    data class GPSCoordinate(
        val coordinate: Coordinate,
    ) : RefinementSource

    /**
     * Groups the entrance sources so callers can read the waypoint without matching each subtype.
     */
    sealed class TruckEntrance : RefinementSource {
        abstract val waypoint: Waypoint
    }

    data class SelectTruckEntrance(
        val waypointIndex: Int,
        override val waypoint: Waypoint,
    ) : TruckEntrance()

    /**
     * Both properties feed the hash, so it stays consistent with the generated equals; coordinate
     * hash h and index 2 give h * 31 + 2.
     */
    data class FineTuneDestination(
        val destinationIndex: Int,
        val coordinate: Coordinate,
    ) : RefinementSource {
        // Coordinate comes first in hash and string form, unlike the constructor order
        override fun hashCode(): Int = coordinate.hashCode() * 31 + destinationIndex.hashCode()

        override fun toString(): String =
            "FineTuneDestination(coordinate=$coordinate, destinationIndex=$destinationIndex)"
    }

    data class AddTruckEntrance(
        val waypointIndex: Int,
        override val waypoint: Waypoint,
    ) : TruckEntrance()

    data class EditTruckEntrance(
        val waypointIndex: Int,
        override val waypoint: Waypoint,
    ) : TruckEntrance()

    /**
     * An empty companion lets extension members be declared on RefinementSource itself.
     */
    companion object
}
