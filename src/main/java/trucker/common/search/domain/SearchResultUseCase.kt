/*
 * Use cases around the selected search result, which lives in the StateFlow values of
 * SelectedSearchResultRepositoryImpl. ObserveSelected exposes it for watching, while Select,
 * LoadSelected and ClearSelected write, read and reset it. RefineSelected opens place refinement
 * for a result, loads its overview-search detail, and then stores a copy through Select whose poi
 * is the detail header. Each class casts the injected repository to its concrete implementation,
 * so any other implementation throws ClassCastException.
 */
package trucker.common.search.domain

import javax.inject.Inject

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import trucker.common.place.detail.data.PoiDetailRepositoryImpl
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.detail.model.PoiDetailRequest
import trucker.common.place.detail.model.PoiDetailStatus
import trucker.common.place.model.Poi
import trucker.common.place.model.SearchResult
import trucker.common.place.refinement.domain.PlaceUseCase
import trucker.common.place.refinement.model.RefinementSource
import trucker.common.search.data.SelectedSearchResultRepositoryImpl
import trucker.library.architecture.domain.UseCase

class SearchResultUseCase {

    class ObserveSelected @Inject constructor(
        private val repository: SelectedSearchResultRepository,
    ) : UseCase<Unit, StateFlow<SearchResult?>> {

        /**
         * asStateFlow hands out a read-only view, so observers see later writes from Select or
         * ClearSelected but cannot set the value themselves.
         */
        override fun invoke(request: Unit) =
            (repository as SelectedSearchResultRepositoryImpl).values.asStateFlow()
    }

    class Select @Inject constructor(
        private val repository: SelectedSearchResultRepository,
    ) : UseCase<SearchResult, Unit> {

        override fun invoke(request: SearchResult) {
            (repository as SelectedSearchResultRepositoryImpl).values.value = request
        }
    }

    class LoadSelected @Inject constructor(
        private val repository: SelectedSearchResultRepository,
    ) : UseCase<Unit, SearchResult?> {

        override fun invoke(request: Unit) = (repository as SelectedSearchResultRepositoryImpl).values.value
    }

    class ClearSelected @Inject constructor(
        private val repository: SelectedSearchResultRepository,
    ) : UseCase<Unit, Unit> {

        override fun invoke(request: Unit) {
            (repository as SelectedSearchResultRepositoryImpl).values.value = null
        }
    }

    class RefineSelected @Inject constructor(
        private val openPlaceRefinement: PlaceUseCase.Refine,
        private val getPoiDetails: PoiDetailUseCase.Get,
        private val selectSearchResult: Select,
    ) {

        suspend operator fun invoke(
            searchResult: SearchResult
        ) {
            // Refinement is opened first, so it receives the original poi, not the header fetched
            // below.
            openPlaceRefinement(RefinementSource.Search(searchResult.poi))

            val request = PoiDetailRequest(searchResult.poi, Poi.Target.OVERVIEW_SEARCH, false)
            // Only a Done status is accepted; any other status throws here, and nothing is
            // selected.
            val detail = (getPoiDetails.repository as PoiDetailRepositoryImpl).get(request).let { status ->
                (status as PoiDetailStatus.Done).response.detail
            }
            // The stored result keeps its origin, place and distance; only poi is replaced by the
            // detail header.
            selectSearchResult(searchResult.copy(poi = detail.header))
        }
    }
}
