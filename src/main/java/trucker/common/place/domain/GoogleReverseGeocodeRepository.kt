package trucker.common.place.domain

import trucker.common.maps.model.Coordinate
import trucker.common.place.model.Geocode

/** Finds the address of a point with Android's geocoder. */
interface GoogleReverseGeocodeRepository {
    suspend fun request(position: Coordinate): Geocode?
}
