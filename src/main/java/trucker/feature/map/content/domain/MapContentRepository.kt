package trucker.feature.map.content.domain

/**
 * Keeps what the user picked on the map: restrictions and traffic incidents.
 */
interface MapContentRepository {

    /** Takes a picked map content result; anything else is ignored. */
    suspend fun store(content: Any?)
}
