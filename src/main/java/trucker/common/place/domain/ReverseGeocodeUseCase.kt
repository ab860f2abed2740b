/*
 * Reverse-geocodes a coordinate through the repository, giving up after two seconds.
 */
package trucker.common.place.domain

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull
import trucker.common.maps.model.Coordinate

sealed class ReverseGeocodeUseCase {
    companion object {
        private val REQUEST_TIMEOUT = 2.seconds
    }

    class Request(
        private val repository: ReverseGeocodeRepository,
        private val googleRepository: GoogleReverseGeocodeRepository
    ) {
        /**
         * Yields null when the request exceeds REQUEST_TIMEOUT, since withTimeoutOrNull cancels it
         * instead of throwing.
         */
        suspend operator fun invoke(coordinate: Coordinate) =
            withTimeoutOrNull(REQUEST_TIMEOUT) {
                repository.request(coordinate)
            }
    }
}
