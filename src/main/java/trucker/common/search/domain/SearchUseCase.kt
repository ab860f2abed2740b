/*
 * A query enters through Request. Request records the query, picks a search center and the POI
 * kinds named in the text, and hands everything to the SearchRepository, whose progress flow
 * ObserveProgress exposes. The recent searches are a list in RecentSearchRepository that is
 * loaded, edited and stored back whole. The current query and its results live in a single state
 * flow of SearchCacheRepositoryImpl that the query use cases read or set. Their casts mean only
 * that implementation works.
 */
package trucker.common.search.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import trucker.common.location.domain.LocationUseCase
import trucker.common.place.model.DeviceSearchRequest
import trucker.common.place.model.Poi
import trucker.common.place.model.Query
import trucker.common.place.model.SearchProgress
import trucker.common.place.model.SearchResult
import trucker.common.place.model.asString
import trucker.common.search.data.SearchBoundsRepositoryImpl
import trucker.common.search.data.SearchCacheRepositoryImpl
import trucker.common.search.model.QueryWithResults
import trucker.library.architecture.domain.UseCase

/**
 * The place search of the route planner and the Explore map: the query, its progress and results,
 * and the recent searches.
 */
class SearchUseCase {

    /**
     * Finds the categories and brands a query names, e.g. "pilot parking" gives PILOT_FLYING_J
     * (without "pilot": "parking") and PARKING (without "parking": "pilot").
     */
    class CategoryParseUseCase : UseCase<String, List<CategoryParseUseCase.Parsed>> {

        /**
         * queryWithoutCategory is the lowercased text with the keyword cut out and runs of spaces
         * collapsed to one.
         */
        data class Parsed(val category: Poi.Kind, val queryWithoutCategory: String)

        override fun invoke(input: String): List<Parsed> {
            /**
             * Lowercasing makes the match case-insensitive against the all-lowercase keywords, and
             * the returned texts stay lowercase.
             */
            val text = input.lowercase()
            /**
             * Gives one Parsed per keyword found, in KEYWORDS order, so a kind may appear twice:
             * "gas diesel" gives FUEL_STATION with "diesel" and again with "gas". Word boundaries
             * keep "ta" from matching inside "station", and only the first occurrence of a keyword
             * is removed. Blank text gives an empty list.
             */
            return KEYWORDS.mapNotNull { (keyword, kind) ->
                Regex("\\b" + Regex.escape(keyword) + "\\b").find(text)?.let { match ->
                    Parsed(kind, text.removeRange(match.range).replace(Regex("\\s+"), " ").trim())
                }
            }
        }

        private companion object {
            /**
             * Multiword keywords match only with exactly one space, so "truck  stop" with two
             * spaces finds no TRUCK_STOP.
             */
            val KEYWORDS = listOf<Pair<String, Poi.Kind>>(
                "truck stop" to Poi.Kind.Category.TRUCK_STOP,
                "truckstop" to Poi.Kind.Category.TRUCK_STOP,
                "fuel" to Poi.Kind.Category.FUEL_STATION,
                "gas" to Poi.Kind.Category.FUEL_STATION,
                "diesel" to Poi.Kind.Category.FUEL_STATION,
                "parking" to Poi.Kind.Category.PARKING,
                "rest area" to Poi.Kind.Category.REST_AREA,
                "weigh station" to Poi.Kind.Category.WEIGH_STATION,
                "cat scale" to Poi.Kind.Category.CAT_SCALE,
                "truck wash" to Poi.Kind.Category.TRUCK_WASHES,
                "repair" to Poi.Kind.Category.TRUCK_MAINTENANCE,
                "pilot" to Poi.Kind.Brand.PILOT_FLYING_J,
                "flying j" to Poi.Kind.Brand.PILOT_FLYING_J,
                "loves" to Poi.Kind.Brand.LOVES,
                "love's" to Poi.Kind.Brand.LOVES,
                "ta" to Poi.Kind.Brand.TA_PETRO,
                "petro" to Poi.Kind.Brand.TA_PETRO,
                "kwik trip" to Poi.Kind.Brand.KWIK_TRIP,
                "walmart" to Poi.Kind.Brand.WALMARTS,
                "ambest" to Poi.Kind.Brand.AMBEST,
                "marathon" to Poi.Kind.Brand.MARATHON,
            )
        }
    }

    /**
     * Searches for the query around the device (or the middle of the map bounds when its position
     * is unknown); an empty query shows the recent searches instead.
     */
    class Request(
        private val repository: SearchRepository,
        private val recentRepository: RecentSearchRepository,
        private val boundsRepository: SearchBoundsRepository,
        private val categoryParse: CategoryParseUseCase,
        private val loadLocation: LocationUseCase.Load,
        private val updateQueryEvolution: SearchQueryEvolutionUseCase.Update,
    ) {
        suspend operator fun invoke(query: Query) {
            val text = query.asString()
            // A blank text or an undefined query shows the recent searches as finished progress
            // and records nothing in the query evolution.
            if (text.isNullOrBlank() || query !is Query.Defined) {
                repository.show(SearchProgress.Done(recentRepository.load()))
                return
            }
            // The query is added to the evolution before the search runs, so it stays recorded
            // even if the request throws.
            updateQueryEvolution(query)
            val bounds = (boundsRepository as SearchBoundsRepositoryImpl).values.value
            // With no known device location, the search centers on the point computed from the map
            // bounds' two corners.
            val center = loadLocation(Unit)?.coordinate ?: bounds.southWest.center(bounds.northEast)
            // Only the kinds are passed on; the texts with the category removed are dropped here.
            val categories = categoryParse(text).map { it.category }
            repository.request(DeviceSearchRequest(query, center, null, categories, false), text, query)
        }
    }

    class ObserveProgress(
        private val repository: SearchRepository,
    ) : UseCase<Unit, StateFlow<SearchProgress>> {
        override fun invoke(input: Unit): StateFlow<SearchProgress> = repository.progress
    }

    /**
     * Puts the picked result first among the recent searches, without duplicates, at most 20.
     */
    class StoreAsRecent(
        private val recentRepository: RecentSearchRepository,
    ) {
        suspend operator fun invoke(searchResult: SearchResult) {
            val recent = searchResult.copy(origin = SearchResult.Origin.RECENT)
            val existing = recentRepository.load()
            // For example, picking B with recent [A, B, C] stores [B, A, C]. Entries match by poi
            // alone, so an older entry with another origin is still removed, and take drops the
            // oldest entries beyond 20.
            recentRepository.store((listOf(recent) + existing.filter { it.poi != recent.poi }).take(MAX_RECENT))
        }

        private companion object {
            const val MAX_RECENT = 20
        }
    }

    class DeleteFromRecent(
        private val recentRepository: RecentSearchRepository,
    ) {
        suspend operator fun invoke(searchResult: SearchResult) {
            // Removes every entry with that poi; when none matches, the unchanged list is stored
            // again.
            recentRepository.store(recentRepository.load().filter { it.poi != searchResult.poi })
        }
    }

    /**
     * The last query with the results found for it.
     */
    class ObserveQuery(
        private val cacheRepository: SearchCacheRepository,
    ) : UseCase<Unit, Flow<QueryWithResults>> {
        /**
         * asStateFlow gives a read-only view of the same flow, so StoreQuery and
         * ClearQueryWithResults still reach collectors.
         */
        override fun invoke(input: Unit): Flow<QueryWithResults> =
            (cacheRepository as SearchCacheRepositoryImpl).values.asStateFlow()
    }

    class LoadQuery(
        private val cacheRepository: SearchCacheRepository,
    ) : UseCase<Unit, QueryWithResults> {
        override fun invoke(input: Unit): QueryWithResults = (cacheRepository as SearchCacheRepositoryImpl).values.value
    }

    /**
     * Starts a new query (e.g. shared text) with no results yet.
     */
    class StoreQuery(
        private val cacheRepository: SearchCacheRepository,
    ) : UseCase<Query, Unit> {
        /**
         * Replaces any earlier query together with its results.
         */
        override fun invoke(input: Query) {
            (cacheRepository as SearchCacheRepositoryImpl).values.value = QueryWithResults(input, emptyList(), emptyList())
        }
    }

    class ClearQueryWithResults(
        private val cacheRepository: SearchCacheRepository,
    ) : UseCase<Unit, Unit> {
        /**
         * Sets the shared EMPTY value, which ObserveQuery collectors then receive and LoadQuery
         * returns.
         */
        override fun invoke(input: Unit) {
            (cacheRepository as SearchCacheRepositoryImpl).values.value = QueryWithResults.EMPTY
        }
    }
}
