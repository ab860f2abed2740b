package trucker.feature.guidance.search.domain

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import trucker.common.place.model.Query
import trucker.common.place.model.SearchProgress
import trucker.feature.guidance.search.data.GuidanceSearchRepositoryImpl
import trucker.feature.guidance.search.data.GuidanceSearchSelectionRepositoryImpl
import trucker.feature.guidance.search.data.RecentGuidanceSearchDepot
import trucker.feature.guidance.search.data.RecentGuidanceSearchRepositoryImpl
import trucker.feature.guidance.search.model.GuidanceSearchProgress
import trucker.feature.guidance.search.model.GuidanceSearchRequest
import trucker.feature.guidance.search.model.RecentGuidanceSearch

// The members the use cases call on the repository interfaces, which declare none: each reads its implementation.

/** Results and recent searches, as ObserveProgress combines them. */
typealias GuidanceSearchState = GuidanceSearchProgress

@Suppress("UNCHECKED_CAST")
val GuidanceSearchRepository.values: MutableStateFlow<SearchProgress>
    get() = (this as GuidanceSearchRepositoryImpl).values as MutableStateFlow<SearchProgress>

suspend fun GuidanceSearchRepository.request(request: GuidanceSearchRequest) {
    (this as GuidanceSearchRepositoryImpl).request(request)
}

val GuidanceSearchSelectionRepository.updates
    get() = (this as GuidanceSearchSelectionRepositoryImpl).updates

internal val RecentGuidanceSearchRepository.depot: RecentGuidanceSearchDepot
    get() = (this as RecentGuidanceSearchRepositoryImpl).depot

val RecentGuidanceSearchRepository.values: MutableStateFlow<Query>
    get() = (this as RecentGuidanceSearchRepositoryImpl).values

suspend fun RecentGuidanceSearchRepository.load() = (this as RecentGuidanceSearchRepositoryImpl).load()

/** The recent searches that begin with the typed text (all of them for an empty query), most recent first. */
fun RecentGuidanceSearchRepository.suggestions(recent: List<RecentGuidanceSearch>, query: Query): List<RecentGuidanceSearch> =
    when (query) {
        is Query.Defined -> recent.filter { it.query.value.startsWith(query.value.trim(), ignoreCase = true) }
        Query.Empty -> recent
    }
