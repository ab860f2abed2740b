/*
 * Wraps the Google Places SDK to supply points of interest: nearby searches, full place details
 * and autocomplete predictions, each mapped to domain models by the injected converters. Every
 * public suspend call first checks a remote-config kill switch and returns an empty or null result
 * when it is set. Each call then runs inside runCatching, logs failures under its own tag and
 * turns them into an empty or null result, while rethrowing coroutine cancellation. search and the
 * two detail fetches send the same lazily created session token.
 */
package trucker.common.place.data.sdk

import android.content.Context
import trucker.library.logging.ViewTree
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.CircularBounds
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.libraries.places.api.net.SearchNearbyRequest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.tasks.await
import trucker.common.config.domain.RemoteConfigRepository
import trucker.common.maps.data.LatLngConverter
import trucker.common.place.data.converter.GooglePoiCategoryConverter
import trucker.common.place.data.converter.GooglePoiDetailConverter
import trucker.common.place.data.converter.GooglePoiHeaderConverter
import trucker.common.place.model.DeviceSearchRequest
import trucker.common.place.model.Poi
import trucker.common.place.model.PoiRequest
import trucker.common.place.model.SearchPrediction
import trucker.common.place.model.SearchProgress
import trucker.common.place.model.asString
import trucker.common.unit.model.Distance

class GooglePlacesResource(
    context: Context,
    repository: RemoteConfigRepository,
    private val latLngConverter: LatLngConverter,
    private val categoryConverter: GooglePoiCategoryConverter,
    private val poiHeaderConverter: GooglePoiHeaderConverter,
    private val poiDetailConverter: GooglePoiDetailConverter,
) {
    // Places is initialized with the app's key at landing; until then creating the client throws,
    // which each call below turns into an empty result.
    private val placesClient: PlacesClient by lazy { Places.createClient(context) }
    /**
     * Read from remote config once, on first use, so later config changes are not seen by this
     * instance.
     */
    private val apiDisabled by lazy { repository.getBoolean("GOOGLE_PLACES_API_DISABLED") }

    // Shared by the autocomplete and place details requests.
    private val sessionToken by lazy { AutocompleteSessionToken.newInstance() }

    /**
     * Returns headers for up to 10 places inside the request's circular area, limited to the
     * Google types mapped from the request's category filters.
     */
    suspend fun all(request: PoiRequest): List<Poi.Header> {
        if (apiDisabled) return emptyList()
        return runCatching {
            val center = LatLngConverter.toExternal(request.centerArea.coordinate)
            // The area's radius is passed straight to CircularBounds, which takes meters.
            val bounds = CircularBounds.newInstance(center, request.centerArea.radius)

            // Only the minimal field set is requested, because this path builds headers and not
            // details.
            SearchNearbyRequest.builder(bounds, minimalFields)
                .setMaxResultCount(10)
                .setIncludedTypes(categories(request))
                .build()
                .let { placesClient.searchNearby(it) }
                .await()
                .places
        }.onFailure {
            // runCatching also catches cancellation, so it is rethrown here to let the calling
            // coroutine stop instead of logging it and returning an empty list.
            if (it is CancellationException) throw it
            ViewTree.logFirebase("all", it)
        }
            .getOrElse { emptyList() }.mapNotNull {
                poiHeaderConverter.toDomain(it)
            }
    }

    /**
     * Only category kinds in the filter are used, and categories with no Google mapping are
     * skipped. A filter with no mappable categories yields an empty list.
     */
    private fun categories(request: PoiRequest): ArrayList<String> {
        return request.filter.filterIsInstance<Poi.Kind.Category>().mapNotNullTo(ArrayList()) {
            categoryConverter.toExternal(it)
        }
    }

    suspend fun one(header: Poi.Header): Poi.Detail? {
        if (apiDisabled) return null
        // Details are fetched only when the header shares at least one category with CATEGORIES.
        // For example, a header tagged only with an unlisted category returns null without a
        // network call.
        if (CATEGORIES.intersect(header.categories.toSet()).isEmpty()) return null
        if (header.id.value.isBlank()) return null
        // Ids starting with the literal prefix "here" are not sent to Google and return null.
        if (header.id.value.startsWith("here")) return null
        return runCatching {
            val requests = FetchPlaceRequest.builder(header.id.value, allFields).setSessionToken(sessionToken)
            placesClient.fetchPlace(requests.build()).await().place
        }.onFailure {
            if (it is CancellationException) throw it
            ViewTree.logFirebase("one", it)
        }.getOrNull()?.let {
            poiDetailConverter.toDomain(input = GooglePoiDetailConverter.Input(header, it))
        }
    }

    /**
     * SearchProgress.None is returned only when the API is disabled or the query text is null or
     * blank. Any other outcome, including a failed request, is Done.
     */
    suspend fun search(request: DeviceSearchRequest): SearchProgress {
        if (apiDisabled) return SearchProgress.None
        val text = request.query?.asString()
        if (text.isNullOrBlank()) return SearchProgress.None
        return runCatching {
            val coordinate = request.coordinate
            val coordinateLatLng = if (coordinate != null) {
                LatLngConverter.toExternal(coordinate)
            } else null
            val center = LatLngConverter.toExternal(request.center)
            // Biasing to a 50 m circle happens only when the request carries a device coordinate;
            // otherwise no bias is set.
            val area = coordinateLatLng?.let {
                CircularBounds.newInstance(it, 50.0)
            }
            // The origin, which drives each prediction's distance, is the device coordinate when
            // present and the request's center otherwise. Results are restricted to the US.
            val requests = FindAutocompletePredictionsRequest.builder()
                .setQuery(text)
                .setLocationBias(area)
                .setOrigin(coordinateLatLng ?: center)
                .setSessionToken(sessionToken)
                .setCountries("US")
            val result = placesClient.findAutocompletePredictions(requests.build())
            result.await().autocompletePredictions
        }.onFailure {
            if (it is CancellationException) throw it
            ViewTree.logFirebase("search", it)
        }.getOrNull().let { predictions ->
            SearchProgress.Done(
                emptyList(),
                predictions?.map { prediction ->
                    SearchPrediction(
                        placeId = prediction.placeId,
                        fullText = prediction.getFullText(null).toString(),
                        primaryText = prediction.getPrimaryText(null).toString(),
                        secondaryText = prediction.getSecondaryText(null).toString(),
                        distance = prediction.distanceMeters?.takeIf { it > 0 }?.let { Distance(it) },
                    )
                } ?: emptyList()
            )
        }
    }

    /**
     * The text is used as the place id for a full-field fetch. Unlike one, no category or id
     * checks are applied first.
     */
    suspend fun searchPlacePrediction(text: String): Poi.Detail? {
        if (apiDisabled) return null
        return runCatching {
            val requests = FetchPlaceRequest.builder(text, allFields).setSessionToken(sessionToken)
            placesClient.fetchPlace(requests.build()).await().place
        }.onFailure {
            if (it is CancellationException) throw it
            ViewTree.logFirebase("searchPlacePrediction", it)
        }.getOrNull()?.let {
            // If no header can be built from the fetched place, the whole result is null.
            val header = poiHeaderConverter.toDomain(it) ?: return@let null
            poiDetailConverter.toDomain(input = GooglePoiDetailConverter.Input(header, it))
        }
    }

    private companion object {
        val CATEGORIES = setOf(
            Poi.Kind.Category.FUEL_STATION,
            Poi.Kind.Category.PARKING,
            Poi.Kind.Category.REST_AREA,
            Poi.Kind.Category.TRUCK_MAINTENANCE,
            Poi.Kind.Category.TRUCK_WASHES,
            Poi.Kind.Category.PLACE
        )

        /**
         * Nearby searches request only these fields, and detail fetches request them plus the
         * extras in allFields.
         */
        val minimalFields: List<Place.Field> = listOf(
            Place.Field.ID,
            Place.Field.DISPLAY_NAME,
            Place.Field.TYPES,
            Place.Field.LOCATION
        )

        val allFields: List<Place.Field> = minimalFields + listOf(
            Place.Field.ADDRESS_COMPONENTS,
            Place.Field.NATIONAL_PHONE_NUMBER,
            Place.Field.WEBSITE_URI,
            Place.Field.RATING
        )
    }
}
