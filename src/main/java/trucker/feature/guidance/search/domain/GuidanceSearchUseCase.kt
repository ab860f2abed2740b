/*
 * Groups the guidance search actions as nested use cases that share the search, recent-search and
 * selection repositories. Request builds a search request from the query text, the first location
 * update, a parsed category and the loaded route, passes it to the search repository, and then
 * sets the query that recent-search suggestions are filtered by. ObserveProgress combines search
 * results with those suggestions into one state stream. SelectResult requests POI details, stores
 * defined queries as recent, navigates to guidance and publishes the selection, which
 * ObserveResultSelected exposes; Close only hides the keyboard and navigates.
 */
package trucker.feature.guidance.search.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import trucker.common.android.domain.KeyboardUseCase
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.location.model.LocationUpdate
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.detail.model.PoiDetailRequest
import trucker.common.place.model.Poi
import trucker.common.place.model.Query
import trucker.common.place.model.SearchResult
import trucker.common.place.model.asString
import trucker.common.search.domain.SearchUseCase
import trucker.feature.guidance.search.model.GuidanceCategory
import trucker.feature.guidance.search.model.GuidanceSearchRequest
import trucker.feature.guidance.search.model.GuidanceSearchSelection
import trucker.feature.guidance.search.model.RecentGuidanceSearch
import trucker.library.architecture.domain.UseCase

class GuidanceSearchUseCase {

    class ObserveProgress(
        private val searchRepository: GuidanceSearchRepository,
        private val recentRepository: RecentGuidanceSearchRepository
    ) : UseCase<Unit, Flow<GuidanceSearchState>> {

        /**
         * The outer combine emits only once both the search values and the suggestion stream have
         * produced a value; a null stored recent list is treated as empty so suggestions can still
         * be computed.
         */
        override fun invoke(input: Unit): Flow<GuidanceSearchState> = combine(
            searchRepository.values.asStateFlow(),
            combine(
                recentRepository.depot.observe().map { it ?: emptyList() },
                recentRepository.values.asStateFlow()
            ) { recent, query ->
                recentRepository.suggestions(recent, query)
            }
        ) { results, recent ->
            GuidanceSearchState(results, recent)
        }
    }

    class ObserveResultSelected(
        private val repository: GuidanceSearchSelectionRepository
    ) : UseCase<Unit, Flow<GuidanceSearchSelection>> {

        /**
         * Collectors receive the selections that SelectResult pushes into this same updates flow.
         */
        override fun invoke(input: Unit): Flow<GuidanceSearchSelection> = repository.updates.asSharedFlow()
    }

    class Request(
        private val searchRepository: GuidanceSearchRepository,
        private val recentRepository: RecentGuidanceSearchRepository,
        private val categoryParse: SearchUseCase.CategoryParseUseCase,
        private val observeLocation: LocationUpdateUseCase.Observe,
        private val loadRoute: GuidanceSearchRouteUseCase.Load
    ) {

        suspend operator fun invoke(query: Query) {
            val text = query.asString() ?: ""
            // A null query string falls back to "", so null or blank text sends Query.Empty with
            // no category, location or route instead of the given query.
            if (text.isBlank()) {
                searchRepository.request(
                    GuidanceSearchRequest(
                        query = Query.Empty,
                        category = null,
                        location = null,
                        route = null
                    )
                )
            } else {
                // Only the first location update is read; any update that is not Available leaves
                // the location null and the search proceeds without a position.
                val currentLocation =
                    (observeLocation().first() as? LocationUpdate.Available)?.value
                // Only truck stop, fuel station or parking categories count, and the first match
                // in parse order wins; for example, an unlisted category followed by PARKING
                // yields PARKING.
                val category = categoryParse(text).firstOrNull { parsed ->
                    parsed.category in setOf(
                        Poi.Kind.Category.TRUCK_STOP,
                        Poi.Kind.Category.FUEL_STATION,
                        Poi.Kind.Category.PARKING
                    )
                }?.let { parsed ->
                    GuidanceCategory(
                        query = text,
                        category = parsed.category,
                        queryWithoutCategory = parsed.queryWithoutCategory
                    )
                }
                // The route may be null, in which case the request carries no route; otherwise
                // only its raw value is sent.
                val route = loadRoute()
                searchRepository.request(
                    GuidanceSearchRequest(
                        query = query,
                        category = category,
                        location = currentLocation,
                        route = route?.raw
                    )
                )
            }
            // Runs on both branches, after the request call returns, so suggestions follow the
            // latest query, blank ones included.
            recentRepository.values.value = query
        }
    }

    class SelectResult(
        private val hideKeyboard: KeyboardUseCase.Hide,
        private val getPoiDetails: PoiDetailUseCase.Get,
        private val storeAsRecentGuidanceSearch: StoreAsRecent,
        private val navigation: GuidanceSearchNavigation,
        private val selectionRepository: GuidanceSearchSelectionRepository
    ) {

        data class Input(
            val searchResult: SearchResult,
            val query: Query
        )

        suspend operator fun invoke(selection: Input) {
            val searchResult = selection.searchResult
            val query = selection.query
            hideKeyboard(Unit)
            /**
             * Details are requested before navigating, with the result's POI as header and marked
             * as coming from search.
             */
            getPoiDetails.repository.get(
                request = PoiDetailRequest(
                    header = searchResult.poi,
                    target = Poi.Target.GUIDANCE_SEARCH,
                    fromSearch = true
                )
            )
            /**
             * Queries that are not Defined skip the recent list but still navigate and emit the
             * selection.
             */
            if (query is Query.Defined) {
                storeAsRecentGuidanceSearch(query)
            }
            navigation.goToGuidance()
            val result = GuidanceSearchSelection(searchResult = searchResult)
            /**
             * The selection is emitted last, after navigation, with tryEmit, which does not
             * suspend.
             */
            selectionRepository.updates.tryEmit(result)
        }
    }

    class StoreAsRecent(
        private val recentRepository: RecentGuidanceSearchRepository
    ) {

        /**
         * Moves the query to the front, removes any equal earlier entry, and keeps at most 1000
         * entries; for example, storing A over [B, A, C] gives [A, B, C].
         */
        suspend operator fun invoke(query: Query.Defined) = RecentGuidanceSearch(query).let { search ->
            val existing = recentRepository.load()
            val recent = listOf(search) + existing.filter { it != search }
            recentRepository.depot.store(recent.take(1000))
        }
    }

    class Close(
        private val hideKeyboard: KeyboardUseCase.Hide,
        private val navigation: GuidanceSearchNavigation
    ) {

        /**
         * Same keyboard and navigation steps as SelectResult, without loading details, storing a
         * recent search or emitting a selection.
         */
        suspend operator fun invoke() {
            hideKeyboard(Unit)
            navigation.goToGuidance()
        }
    }
}
