/*
 * Turns a free-text query into a single Geocode by running a text search with the engine, area and
 * options held by searchResource, then converting the first returned Place with domainConverter.
 * request delegates to googleSearch, which wraps the callback-based search in a cancellable
 * suspending call and resumes once, either from the search callback or from the failure path.
 */
package trucker.common.place.data

import trucker.library.logging.ViewTree

import com.here.sdk.core.threading.TaskHandle
import com.here.sdk.search.Place
import com.here.sdk.search.TextQuery

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

import trucker.common.maps.data.SearchResource
import trucker.common.place.data.converter.GeocodeConverter
import trucker.common.place.domain.GeocodeRepository
import trucker.common.place.model.Geocode

class GeocodeRepositoryImpl(
    private val searchResource: SearchResource,
    private val domainConverter: GeocodeConverter,
) : GeocodeRepository {

    override suspend fun request(query: String): Geocode? =
        googleSearch(query)?.let { domainConverter.toDomain(it) }

    private suspend fun googleSearch(query: String): Place? = suspendCancellableCoroutine { c ->
        // Resumes with the first place found, or null when nothing was found.
        val onResult: (List<Place>) -> Unit = { places -> c.resume(places.firstOrNull()) }

        // If searchByText throws, the error is logged and the coroutine resumes with null at once,
        // and handle stays null, so cancelling afterwards does nothing.
        val handle: TaskHandle? = try {
            searchResource.search.searchByText(
                TextQuery(query, TextQuery.Area(searchResource.area)),
                searchResource.searchOptions
            ) { _, places ->
                onResult(places.orEmpty())
            }
        } catch (e: Throwable) {
            ViewTree.logFirebase("search_query", e)
            onResult(emptyList())
            null
        }

        // Cancelling the coroutine cancels the pending search task through its handle.
        c.invokeOnCancellation { handle?.cancel() }
    }
}
