package trucker.common.place.domain

import trucker.common.place.model.Geocode

/** Finds the place a text names (HERE search). */
interface GeocodeRepository {
    suspend fun request(query: String): Geocode?
}
