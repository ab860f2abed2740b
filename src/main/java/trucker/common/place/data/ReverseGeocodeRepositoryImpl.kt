/*
 * Turns a domain coordinate into a domain Address by wrapping the HERE SDK's callback-based
 * coordinate search in a cancellable suspend call. Only the first returned place is used, and an
 * empty result or a failure to start the search yields null. Cancelling the caller cancels the
 * running SDK task.
 */
package trucker.common.place.data

import trucker.library.logging.ViewTree

import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.threading.TaskHandle
import com.here.sdk.search.Place

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

import trucker.common.maps.data.CoordinateConverter
import trucker.common.maps.data.SearchResource
import trucker.common.maps.model.Coordinate
import trucker.common.place.data.converter.AddressConverter
import trucker.common.place.domain.ReverseGeocodeRepository
import trucker.common.place.model.Address

class ReverseGeocodeRepositoryImpl(
    private val searchResource: SearchResource,
    private val coordinateConverter: CoordinateConverter,
    private val converter: AddressConverter
) : ReverseGeocodeRepository {

    override suspend fun request(location: Coordinate): Address? {
        val coordinates: GeoCoordinates = CoordinateConverter.toExternal(location)
        val place: Place? = suspendCancellableCoroutine { continuation ->
            // Resumes with the first found place, or null when nothing was found
            val callback: (List<Place>) -> Unit = { places ->
                if (continuation.isActive) {
                    continuation.resume(places.firstOrNull())
                }
            }
            val handle: TaskHandle? = runCatching {
                searchResource.search.searchByCoordinates(
                    coordinates,
                    searchResource.searchOptions
                ) { _, places -> callback(places.orEmpty()) }
            }.onFailure {
                ViewTree.logFirebase("search_coordinates", it)
            }.getOrElse {
                // If starting the search throws, the call resumes at once with null and no task
                // handle is kept.
                callback(emptyList())
                null
            }
            // Cancellation stops the SDK task when one was started; with a null handle nothing is
            // cancelled.
            continuation.invokeOnCancellation { handle?.cancel() }
        }
        return place?.let {
            AddressConverter.toDomain(it.address)
        }
    }

}
