package trucker.common.waypoint.data

import trucker.common.place.data.model.AddressSerializable
import trucker.common.place.data.model.CountrySerializable
import trucker.common.place.data.model.PlaceSerializable
import trucker.common.place.data.model.StateSerializable
import trucker.common.place.data.model.VicinitySerializable
import trucker.common.place.model.Address
import trucker.common.place.model.Place
import trucker.common.place.model.Vicinity
import trucker.common.waypoint.model.WaypointDescription

/** A stored waypoint description; a stored place keeps no rating. */
fun WaypointDescriptionSerializable.toDomain() = WaypointDescription(
    address?.let {
        Address(
            it.street, it.houseNumber, it.city, it.postalCode,
            it.state?.let { state -> Address.State(state.name, state.code) },
            it.country?.let { country -> Address.Country(country.name, country.code) },
        )
    },
    // A place needs a title or a vicinity, so a stored place with neither is dropped.
    place?.let { it.title to it.vicinity?.segments?.takeIf(List<String>::isNotEmpty)?.let(::Vicinity) }
        ?.takeIf { (title, vicinity) -> title != null || vicinity != null }
        ?.let { (title, vicinity) -> Place(title, vicinity, null) },
)

/** A waypoint description in its stored form. */
fun WaypointDescription.toExternal() = WaypointDescriptionSerializable(
    address?.let {
        AddressSerializable(
            it.street, it.houseNumber, it.city, it.postalCode,
            it.state?.let { state -> StateSerializable(state.name, state.code) },
            it.country?.let { country -> CountrySerializable(country.name, country.code) },
        )
    },
    place?.let { PlaceSerializable(it.title, it.vicinity?.let { vicinity -> VicinitySerializable(vicinity.segments) }) },
)
