package trucker.feature.landing.domain

/**
 * Readies the places API for place search and details.
 */
interface PlacesApiRepository {

    suspend fun initialize()
}
