/*
 * Wraps the HERE search SDK in suspend functions that return the app's own search results and POI
 * details. Each public method builds a HERE query: a category query inside a circle, box or route
 * corridor, a text query, or a place-id lookup. It then picks the online or offline engine from
 * the current connection and waits for the SDK callback through suspendCancellableCoroutine, so
 * cancelling the coroutine cancels the SDK task. Failures other than cancellation are logged and
 * become an empty list, null or an error state. Full details are cached per header across calls,
 * and unexpected SDK errors and empty searches are sent as analytics events.
 */
package trucker.common.place.data.sdk

import androidx.collection.LruCache

import com.here.sdk.core.GeoCircle
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.GeoCorridor
import com.here.sdk.core.LanguageCode
import com.here.sdk.routing.Route
import com.here.sdk.search.CategoryQuery
import com.here.sdk.search.OfflineSearchEngine
import com.here.sdk.search.Place
import com.here.sdk.search.PlaceCategory
import com.here.sdk.search.PlaceIdQuery
import com.here.sdk.search.PlaceIdSearchCallback
import com.here.sdk.search.SearchCallback
import com.here.sdk.search.SearchEngine
import com.here.sdk.search.SearchError
import com.here.sdk.search.SearchInterface
import com.here.sdk.search.SearchOptions
import com.here.sdk.search.SuggestCallback
import com.here.sdk.search.Suggestion
import com.here.sdk.search.TextQuery

import java.util.concurrent.CancellationException

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

import trucker.common.analytic.data.FirebaseAnalyticLogger
import trucker.common.connection.data.SystemConnectionRepositoryImpl
import trucker.common.connection.domain.SystemConnectionRepository
import trucker.common.connection.model.Connection
import trucker.common.maps.data.BoundingBoxConverter
import trucker.common.maps.data.CoordinateConverter
import trucker.common.maps.model.BoundingBox
import trucker.common.maps.model.Coordinate
import trucker.common.place.data.converter.HerePoiCategoryConverter
import trucker.common.place.data.converter.HerePoiDetailConverter
import trucker.common.place.data.converter.HerePoiHeaderConverter
import trucker.common.place.data.converter.HereSearchResultConverter
import trucker.common.place.model.DeviceSearchRequest
import trucker.common.place.model.Poi
import trucker.common.place.model.PoiRequest
import trucker.common.place.model.SearchProgress
import trucker.common.place.model.SearchResult
import trucker.common.place.model.asString
import trucker.common.unit.domain.MeasureController
import trucker.library.logging.logFirebase

/**
 * One instance owns both search engines and the detail cache, so its results and cache are shared
 * by every caller holding it.
 */
class HerePoiResource(
    private val headerConverter: HerePoiHeaderConverter,
    private val detailConverter: HerePoiDetailConverter,
    private val categoryConverter: HerePoiCategoryConverter,
    private val searchResultConverter: HereSearchResultConverter,
    private val coordinateConverter: CoordinateConverter,
    private val boxConverter: BoundingBoxConverter,
    private val boundingBoxConverter: BoundingBoxConverter,
    private val measureController: MeasureController,
    private val systemConnectionRepository: SystemConnectionRepository,
    private val logger: FirebaseAnalyticLogger,
) {
    /**
     * Each engine is built on first access only, then reused for every later call on this
     * instance.
     */
    private val searchEngine by lazy { SearchEngine() }
    private val offlineSearchEngine by lazy { OfflineSearchEngine() }
    /**
     * Holds up to 100 full details keyed by the header they were fetched for; searchPoi fills it
     * and one reads it, so a repeated lookup of an equal header skips the SDK.
     */
    private val sessionResultsOneMap = LruCache<Poi.Header, Poi.Detail.Full>(100)

    /**
     * Runs a category search centred on the request's coordinate and clipped to a circle of its
     * radius, returning up to 100 results (the limit set in searchRequest). Rethrowing
     * CancellationException keeps coroutine cancellation propagating instead of turning it into an
     * empty list; any other failure is logged under "all" and yields an empty list.
     */
    suspend fun all(poiRequest: PoiRequest): List<SearchResult> = runCatching {
        val geoCoordinates = CoordinateConverter.toExternal(poiRequest.centerArea.coordinate)
        val searchInterface = searchInterface()

        val categories = categories(poiRequest)
        val geoCircle = GeoCircle(geoCoordinates, poiRequest.centerArea.radius)
        val area = CategoryQuery.Area(geoCoordinates, geoCircle)
        val categoryQuery = CategoryQuery(categories, area)
        searchInterface.searchRequest(categoryQuery)
    }
        .onFailure { if (it is CancellationException) throw it }
        .onFailure { it.logFirebase("all") }
        .getOrDefault(listOf())

    /**
     * Searches fuel stations inside the box, anchored at the coordinate from
     * northEast.center(southWest). If the converter has no external id for FUEL_STATION,
     * requireNotNull throws inside runCatching, so the call logs under "allFuelStationInBox" and
     * returns an empty list.
     */
    suspend fun allFuelStationInBox(box: BoundingBox): List<SearchResult> = runCatching {
        val searchInterface = searchInterface()

        val category = requireNotNull(
            categoryConverter.toExternal(Poi.Kind.Category.FUEL_STATION)?.let(::PlaceCategory)
        )
        val geoCoordinates = CoordinateConverter.toExternal(
            box.northEast.center(
                box.southWest
            )
        )
        val geoBox = boxConverter.toExternal(box)
        val area = CategoryQuery.Area(geoCoordinates, geoBox)
        val categoryQuery = CategoryQuery(category, area)
        searchInterface.searchRequest(categoryQuery)
    }
        .onFailure { if (it is CancellationException) throw it }
        .onFailure { it.logFirebase("allFuelStationInBox") }
        .getOrDefault(listOf())

    /**
     * Gets a header's full details, or null. It returns null without any query when the header
     * shares no category with HERE_CATEGORIES or its id is blank; for example, a FUEL_STATION
     * header with id "" gives null. Otherwise a cached entry wins, and only a cache miss reaches
     * the SDK. Lookup failures are logged under "one" and give null.
     */
    suspend fun one(header: Poi.Header): Poi.Detail.Full? {
        val contains = HERE_CATEGORIES
            .intersect(header.categories.toSet())
            .isNotEmpty()
        return if (!contains) null
        else if (header.id.value.isBlank()) null
        else sessionResultsOneMap[header]
            ?: runCatching {
                val searchInterface = searchInterface()
                searchInterface.searchPoi(header)
            }
                .onFailure { if (it is CancellationException) throw it }
                .onFailure { it.logFirebase("one") }
                .getOrNull()
    }

    /**
     * Returns None when the query is missing or blank. Otherwise it searches with the engine
     * chosen for the current connection. Only when that engine is the offline one and it produced
     * nothing (no match or a swallowed failure) is the online engine tried. The identity check
     * works because both engines are single lazy instances.
     */
    suspend fun search(
        request: DeviceSearchRequest
    ): SearchProgress = request
        .query
        ?.asString()
        ?.takeIf { query -> query.isNotBlank() }
        ?.let { query ->
            val searchInterface = searchInterface()
            val results: List<SearchResult> = runCatching {
                searchInterface.searchWith(query, request)
            }
                .onFailure { if (it is CancellationException) throw it }
                .onFailure { it.logFirebase("search") }
                .getOrDefault(listOf())
                .ifEmpty {
                    // Nothing found offline: retry with the online engine.
                    if (searchInterface === offlineSearchEngine) {
                        runCatching {
                            searchEngine.searchWith(query, request)
                        }
                            .onFailure { if (it is CancellationException) throw it }
                            .onFailure { it.logFirebase("search_online_fallback") }
                            .getOrDefault(listOf())
                    } else listOf()
                }
            // An empty list here covers both no matches and failures swallowed above, so both are
            // reported under the same event and surface as Error; predictions are always empty on
            // success.
            if (results.isEmpty()) {
                handleError("HERE_SEARCH_NO_RESULTS", query, "NO_RESULTS")
                SearchProgress.Error
            } else SearchProgress.Done(
                results = results,
                predictions = emptyList()
            )
        }
        ?: SearchProgress.None

    /**
     * Searches along the route inside a corridor built from its vertices, with 500 as the
     * corridor's half-width in meters. Failures are logged under "searchAlongARoute" and give an
     * empty list.
     */
    suspend fun searchAlongARoute(
        query: String,
        coordinate: Coordinate,
        herePoiRoute: Route,
        category: Poi.Kind.Category?,
        cuisine: String,
    ): List<SearchResult> = runCatching {
        val geoCorridor = GeoCorridor(herePoiRoute.geometry.vertices, 500)

        val geoCoordinates = CoordinateConverter.toExternal(coordinate
        )
        // A null category, or one with no mapping in placeCategories (FUEL_STATION, for example),
        // gives an empty list and so a free-text search for the query, limited to 10. A mapped
        // category runs a category search instead, with cuisine added only when it isn't blank.
        when (val categories = category?.placeCategories() ?: listOf()) {
            // Matches by list equality, so any empty list takes this branch.
            listOf<PlaceCategory>() -> {
                val searchInterface = searchInterface()

                val area = TextQuery.Area(geoCorridor, geoCoordinates)
                val textQuery = TextQuery(query, area)
                searchInterface.searchTextQuery(textQuery, searchOptions(10))
            }
            else -> {
                val searchInterface = searchInterface()

                // Only WEIGH_STATION has exclusions, so only that category sets excludeCategories;
                // the query string goes to searchCategoryResults for error logging only.
                val excludeCategories = category?.excludedPlaceCategories() ?: listOf()
                val area = CategoryQuery.Area(geoCorridor, geoCoordinates)
                val textQuery =
                    if (cuisine.isBlank()) CategoryQuery(categories, area)
                    else CategoryQuery(categories, cuisine, area)
                if (excludeCategories.isNotEmpty())
                    textQuery.excludeCategories = excludeCategories
                searchInterface.searchCategoryResults(textQuery, query)
            }
        }
    }
        .onFailure { if (it is CancellationException) throw it }
        .onFailure {
            it.logFirebase("searchAlongARoute")
        }
        .getOrDefault(listOf())

    /**
     * Picks the engine per call from the current connection state: only Connected selects the
     * online engine, and every other state uses the offline one. The cast requires the injected
     * repository to be SystemConnectionRepositoryImpl, since load is called on that type.
     */
    private fun searchInterface(): SearchInterface =
        (systemConnectionRepository as SystemConnectionRepositoryImpl).load()
            .let { connection ->
                when (connection) {
                    is Connection.System.Connected -> searchEngine
                    else -> offlineSearchEngine
                }
            }

    /**
     * Looks up one place by id in US English. A non-null place with no error is converted with the
     * header's own data and stored in the cache before resuming. Any error, or a null place,
     * resumes with null; errors outside expectedSearchErrors are logged first.
     */
    private suspend fun SearchInterface.searchPoi(
        poiID: Poi.Header
    ): Poi.Detail.Full? = suspendCancellableCoroutine { continuation ->
        val cancellable = searchByPlaceId(
            PlaceIdQuery(poiID.id.value),
            LanguageCode.EN_US,
            object : PlaceIdSearchCallback {
                override fun onPlaceIdSearchCompleted(
                    searchError: SearchError?,
                    place: Place?
                ) {
                    handleSearchError(searchError, poiID.id.value)

                    val result = if (searchError == null && place != null) {
                        val input = HerePoiDetailConverter.Input(
                            poiHeader = poiID,
                            address = place.address!!,
                            details = place.details!!
                        )
                        detailConverter.toDomain(input)
                            .also { sessionResultsOneMap.put(poiID, it) }
                    } else null
                    continuation.resume(result)
                }
            }
        )

        // Cancelling the coroutine cancels the SDK task; a callback arriving after cancellation
        // cannot resume the already-cancelled continuation.
        continuation.invokeOnCancellation { cancellable.cancel() }
    }

    /**
     * Any error gives an empty list; otherwise each place is converted and places the converter
     * maps to null are dropped.
     */
    private fun searchResults(
        searchError: SearchError?,
        places: MutableList<Place>?
    ): List<SearchResult> = when (searchError) {
        null -> places.orEmpty().mapNotNull { place -> searchResultConverter.toDomain(place) }
        else -> listOf()
    }

    /**
     * Awaits a text search with the given options, logs unexpected errors against the query text,
     * and resumes with the converted results.
     */
    private suspend fun SearchInterface.searchTextQuery(
        query: TextQuery,
        searchInfo: SearchOptions
    ): List<SearchResult> = suspendCancellableCoroutine { continuation ->
        val cancellable = searchByText(
            query,
            searchInfo,
            object : SearchCallback {
                override fun onSearchCompleted(
                    searchError: SearchError?,
                    places: MutableList<Place>?
                ) {
                    handleSearchError(searchError, query.query)
                    continuation.resume(searchResults(searchError, places))
                }
            }
        )

        continuation.invokeOnCancellation { cancellable.cancel() }
    }

    /**
     * Logs nothing for null or for the errors in expectedSearchErrors; any other error is logged
     * as HERE_SEARCH_ERROR with its enum name as the type.
     */
    private fun handleSearchError(
        searchError: SearchError?,
        query: String
    ) {
        searchError?.takeIf { it !in expectedSearchErrors }?.let {
            handleError("HERE_SEARCH_ERROR", query, it.name)
        }
    }

    /**
     * Without a coordinate, asks for up to 5 suggestions near the request's center and keeps only
     * those that carry a place. If none remain, it falls back to a text search near the same
     * center, limited to 10. With a coordinate, it runs a text search in a small circle around it
     * for a single result.
     */
    private suspend fun SearchInterface.searchWith(
        query: String,
        request: DeviceSearchRequest
    ): List<SearchResult> = when (val coordinate = request.coordinate) {
        null -> {
            val center = request.center
            val fromSuggestions = suspendCancellableCoroutine<List<SearchResult>> { continuation ->
                val cancellable = suggestByText(
                    TextQuery(
                        query,
                        TextQuery.Area(
                            CoordinateConverter.toExternal(center)
                        )
                    ),
                    searchOptions(5),
                    object : SuggestCallback {
                        override fun onSuggestCompleted(
                            searchError: SearchError?,
                            suggestions: MutableList<Suggestion>?
                        ) {
                            // Suggest errors are reported under their own event name, with the
                            // same expected-error filter as handleSearchError.
                            searchError?.let {
                                it.takeIf { error -> error !in expectedSearchErrors }
                                    ?.let { handleError("HERE_SEARCH_SUGGEST_ERROR", query, it.name) }
                            }
                            // Suggestions without a place are dropped before conversion, so a
                            // response holding only such suggestions gives an empty list and
                            // triggers the text-search fallback.
                            suggestions.orEmpty().mapNotNull { it.place }
                                .let { fromSuggestions ->
                                    continuation.resume(
                                        searchResults(
                                            searchError,
                                            fromSuggestions as MutableList<Place>
                                        )
                                    )
                                }
                        }
                    }
                )

                continuation.invokeOnCancellation { cancellable.cancel() }
            }

            // Also runs after a suggest error, because searchResults turns any error into an empty
            // list.
            fromSuggestions.ifEmpty {
                searchTextQuery(
                    query = TextQuery(
                        query,
                        TextQuery.Area(
                            CoordinateConverter.toExternal(center)
                        )
                    ),
                    searchInfo = searchOptions(10)
                )
            }
        }
        else -> {
            // Matches only places within 50 meters of the given coordinate, and maxItems 1 keeps
            // just the first.
            val radius = 50.0 // meter
            val geoCircle = GeoCircle(CoordinateConverter.toExternal(coordinate), radius)
            val area = TextQuery.Area(geoCircle)
            val textQuery = TextQuery(query, area)
            searchTextQuery(
                query = textQuery,
                searchInfo = searchOptions(1)
            )
        }
    }

    /**
     * Awaits a category search limited to 10; the query string serves only as the logged value
     * when an unexpected error occurs.
     */
    private suspend fun SearchInterface.searchCategoryResults(
        category: CategoryQuery,
        query: String
    ): List<SearchResult> = suspendCancellableCoroutine { continuation ->
        val cancellable = searchByCategory(
            category,
            searchOptions(10),
            object : SearchCallback {
                override fun onSearchCompleted(
                    searchError: SearchError?,
                    places: MutableList<Place>?
                ) {
                    handleSearchError(searchError, query)
                    continuation.resume(searchResults(searchError, places))
                }
            }
        )

        continuation.invokeOnCancellation { cancellable.cancel() }
    }

    /**
     * Sends one analytics event carrying the query and an error type, such as an SDK error name or
     * "NO_RESULTS".
     */
    private fun handleError(
        eventName: String,
        query: String,
        type: String
    ) {
        val params: Map<String, String> = mapOf("query" to query, "type" to type)
        logger.logEvent(eventName, params)
    }

    /**
     * Awaits a category search limited to 100 items. Unlike the other helpers it logs no error:
     * any SearchError simply resumes with an empty list, and places the converter can't map are
     * dropped.
     */
    private suspend fun SearchInterface.searchRequest(
        category: CategoryQuery
    ): List<SearchResult> = suspendCancellableCoroutine { continuation ->
        val cancellable = searchByCategory(
            category,
            searchOptions(100),
            object : SearchCallback {
                override fun onSearchCompleted(
                    searchError: SearchError?,
                    data: MutableList<Place>?
                ) = when (searchError) {
                    null -> {
                        val details = data.orEmpty()
                            .mapNotNull { searchResultConverter.toDomain(it) }
                        continuation.resume(details)
                    }
                    else -> continuation.resume(listOf())
                }
            }
        )

        continuation.invokeOnCancellation { cancellable.cancel() }
    }

    private suspend fun SearchInterface.allBySectorsRequest(
        categories: List<PlaceCategory>,
        coordinate: GeoCoordinates,
        sector: BoundingBox
    ): List<SearchResult> {
        val geoBox = boundingBoxConverter.toExternal(sector)
        val category = CategoryQuery(categories, CategoryQuery.Area(coordinate, geoBox))
        return searchRequest(category)
    }

    /**
     * Keeps only the filter entries that are categories and drops those the converter has no
     * external id for. A filter with no usable category therefore gives an empty list.
     */
    private fun categories(poiRequest: PoiRequest): List<PlaceCategory> = poiRequest
        .filter
        .filterIsInstance<Poi.Kind.Category>()
        .mapNotNull { category ->
            categoryConverter.toExternal(category)?.let(::PlaceCategory)
        }

    /**
     * All searches request US English; limit becomes the SDK's maximum item count.
     */
    private fun searchOptions(
        limit: Int
    ) = SearchOptions().apply {
        languageCode = LanguageCode.EN_US
        maxItems = limit
    }

    companion object {
        /**
         * Categories for which one performs a detail lookup; headers with none of these get null.
         */
        private val HERE_CATEGORIES = setOf(
            Poi.Kind.Category.FUEL_STATION,
            Poi.Kind.Category.PARKING,
            Poi.Kind.Category.REST_AREA,
            Poi.Kind.Category.PLACE,
            Poi.Kind.Category.TRUCK_STOP,
            Poi.Kind.Category.WEIGH_STATION,
            Poi.Kind.Category.TRUCK_MAINTENANCE,
            Poi.Kind.Category.TRUCK_WASHES,
        )
        /**
         * SDK errors treated as normal outcomes and never sent to analytics.
         */
        private val expectedSearchErrors = setOf(
            SearchError.NO_RESULTS_FOUND,
            SearchError.OFFLINE,
            SearchError.OPERATION_CANCELLED,
        )

        /**
         * Only WEIGH_STATION returns a non-empty exclusion list; every other category returns an
         * empty one.
         */
        private fun Poi.Kind.Category.excludedPlaceCategories(): List<PlaceCategory> =
            when (this) {
                Poi.Kind.Category.WEIGH_STATION -> listOf(PlaceCategory("700-7600-0322"))
                else -> listOf()
            }

        /**
         * Maps a category to the HERE category ids searched along a route; some map to two ids.
         * Categories not listed, including FUEL_STATION, return null.
         */
        private fun Poi.Kind.Category.placeCategories(): List<PlaceCategory>? =
            when (this) {
                Poi.Kind.Category.PLACE -> listOf("400-4200-0048")
                Poi.Kind.Category.REST_AREA -> listOf("700-7900-0132")
                Poi.Kind.Category.PARKING -> listOf("400-4300")
                Poi.Kind.Category.TRUCK_STOP -> listOf("700-7900-0131", "400-4300")
                Poi.Kind.Category.WEIGH_STATION -> listOf("700-7600")
                Poi.Kind.Category.TRUCK_MAINTENANCE -> listOf("700-7850-0126", "700-7900-0000")
                Poi.Kind.Category.TRUCK_WASHES -> listOf("700-7900-0323")
                else -> null
            }?.map(::PlaceCategory)
    }
}
