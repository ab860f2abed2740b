/*
 * Moves waypoints between three shapes: the stored Waypoint row, this package's WaypointEntry and
 * the route definition's WaypointEntry. Route entries get a description only when some address or
 * place text is known, and origins cross between the two enums by constant name. Coordinates go
 * through the two private helpers at the end.
 */
package trucker.common.room.model

import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.Latitude
import trucker.common.maps.model.Longitude
import trucker.common.place.model.Address
import trucker.common.place.model.Place
import trucker.common.place.model.Vicinity
import trucker.common.room.data.entity.Waypoint
import trucker.common.room.data.entity.WaypointType
import trucker.common.waypoint.model.WaypointDescription
import trucker.common.waypoint.model.WaypointOrigin
import trucker.common.waypoint.model.Waypoint as DomainWaypoint
import trucker.common.waypoint.model.WaypointEntry as DomainWaypointEntry

/** A stored row as an entry; the row's type decides the kind. */
fun Waypoint.toDomain(): WaypointEntry = when (type) {
    // The row's coordinates and texts are dropped for an empty entry.
    WaypointType.EMPTY -> WaypointEntry.Empty
    WaypointType.CURRENT_LOCATION -> WaypointEntry.CurrentLocation(WaypointEntry.Coordinate(coordinate.latitude, coordinate.longitude))
    // Address and entrance are carried only when the row has them; otherwise they stay null.
    WaypointType.COORDINATE -> WaypointEntry.Location(
        WaypointEntry.Coordinate(coordinate.latitude, coordinate.longitude),
        title,
        vicinity,
        address?.let { WaypointEntry.Address(it.street, it.houseNumber, it.city, it.postalCode, it.state, it.country) },
        origin,
        entranceCoordinate?.let { WaypointEntry.Coordinate(it.latitude, it.longitude) },
    )
}

/** A stored entry as a route definition entry; a stored current location keeps no position. */
fun WaypointEntry.toDomain(): DomainWaypointEntry = when (this) {
    WaypointEntry.Empty -> DomainWaypointEntry.Empty
    is WaypointEntry.CurrentLocation -> DomainWaypointEntry.Valid.CurrentLocation
    is WaypointEntry.Location -> {
        // State and country are converted one by one, so either can be null inside a present
        // address.
        val address = address?.let {
            Address(
                it.street, it.houseNumber, it.city, it.postalCode,
                it.state?.let { state -> Address.State(state.name, state.code) },
                it.country?.let { country -> Address.Country(country.name, country.code) },
            )
        }
        // A place needs a title or a non-empty vicinity, and an empty vicinity becomes null.
        // Example: title "Depot" with an empty vicinity gives Place("Depot", null, null); no title
        // and an empty vicinity give no place.
        val place = if (title != null || !vicinity.isNullOrEmpty()) Place(title, vicinity?.takeIf { it.isNotEmpty() }?.let(::Vicinity), null) else null
        // Origin crosses by constant name, so valueOf throws IllegalArgumentException when the
        // stored name has no match.
        DomainWaypointEntry.Valid.Real(
            DomainWaypoint(
                if (address != null || place != null) WaypointDescription(address, place) else null,
                coordinate.toDomain(),
                WaypointOrigin.valueOf(origin.name),
                entranceCoordinate?.toDomain(),
            )
        )
    }
}

/** A route definition entry in its stored form; the current location is stored at 0/0 until updated. */
fun DomainWaypointEntry.toExternal(): WaypointEntry = when (this) {
    DomainWaypointEntry.Empty -> WaypointEntry.Empty
    DomainWaypointEntry.Valid.CurrentLocation -> WaypointEntry.CurrentLocation(WaypointEntry.Coordinate(0.0, 0.0))
    is DomainWaypointEntry.Valid.Real -> waypoint.let { waypoint ->
        WaypointEntry.Location(
            waypoint.originalCoordinate.toExternal(),
            waypoint.description?.place?.title,
            waypoint.description?.place?.vicinity?.segments,
            waypoint.description?.address?.let {
                // The vicinity is stored as its segments; state and country are rebuilt as this
                // package's State and Country.
                WaypointEntry.Address(
                    it.street, it.houseNumber, it.city, it.postalCode,
                    it.state?.let { state -> State(state.name, state.code) },
                    it.country?.let { country -> Country(country.name, country.code) },
                )
            },
            RoomWaypointOrigin.valueOf(waypoint.origin.name),
            waypoint.truckEntranceCoordinate?.toExternal(),
        )
    }
}

/**
 * Wraps raw degrees in Latitude and Longitude; toExternal below unwraps them.
 */
private fun WaypointEntry.Coordinate.toDomain() = Coordinate(Latitude(latitude), Longitude(longitude))

private fun Coordinate.toExternal() = WaypointEntry.Coordinate(latitude.degrees, longitude.degrees)
