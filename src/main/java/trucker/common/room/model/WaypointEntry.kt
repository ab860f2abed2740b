/*
 * Models one entry of a waypoint list as a sealed interface with three cases, Empty,
 * CurrentLocation and Location, plus Coordinate and Address value types; Store maps each case to a
 * database entity.
 */
package trucker.common.room.model

sealed interface WaypointEntry {

    data class Coordinate(
        val latitude: Double,
        val longitude: Double,
    ) {
        companion object
    }

    data class Address(
        val street: String?,
        val houseNumber: String?,
        val city: String?,
        val postalCode: String?,
        val state: State?,
        val country: Country?,
    )

    data object Empty : WaypointEntry

    data class CurrentLocation(
        val coordinate: Coordinate,
    ) : WaypointEntry

    /**
     * Only this case carries title, vicinity, address, origin and entrance data; null optional
     * fields stay null when stored.
     */
    data class Location(
        val coordinate: Coordinate,
        val title: String?,
        val vicinity: List<String>?,
        val address: Address?,
        val origin: RoomWaypointOrigin,
        val entranceCoordinate: Coordinate?,
    ) : WaypointEntry
}
