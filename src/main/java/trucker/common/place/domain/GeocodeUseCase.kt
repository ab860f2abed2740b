package trucker.common.place.domain

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import trucker.common.place.model.Geocode
import trucker.common.place.model.Query

/**
 * REQUEST_TIMEOUT is the time a caller gives a lookup.
 */
abstract class GeocodeUseCase {

    companion object {
        val REQUEST_TIMEOUT: Duration = 2.seconds
    }

    class Request(
        private val repository: GeocodeRepository,
    ) {
        /** The place the query's text names, or null when nothing is found. */
        suspend operator fun invoke(query: Query.Defined): Geocode? = repository.request(query.value)
    }
}
