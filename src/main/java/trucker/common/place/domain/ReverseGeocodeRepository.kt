package trucker.common.place.domain

import trucker.common.maps.model.Coordinate
import trucker.common.place.model.Address

/** Finds the address of a point (HERE search). */
interface ReverseGeocodeRepository {
    suspend fun request(location: Coordinate): Address?
}
