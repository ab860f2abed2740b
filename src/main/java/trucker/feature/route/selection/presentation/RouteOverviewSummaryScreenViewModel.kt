package trucker.feature.route.selection.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.place.model.Poi
import trucker.common.unit.model.Distance
import trucker.common.unit.presentation.DistanceFormat
import trucker.feature.route.selection.data.ItemOverviewIdRepositoryImpl
import trucker.feature.route.selection.domain.ItemOverviewIdRepository
import trucker.feature.route.selection.domain.ItemOverviewIdUseCase
import trucker.feature.route.selection.domain.ItemOverviewListUseCase
import trucker.feature.route.selection.domain.ItemOverviewUseCase
import trucker.feature.route.selection.model.ItemOverview
import trucker.feature.route.selection.model.RouteSummaryEvent
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

/**
 * The summary panel of the item overview: the current item's name and distance, previous/next
 * (stepping the stored item id by one, as the first commit's panel did) and adding its POI to the route.
 * Stop-gap for RouteOverviewSummaryViewModel.kt of the first commit, which combines item fields
 * (distanceToItem, hasMorePoints, isDetailed, hasChanged, ItemPosition) that the models don't have.
 */
class RouteOverviewSummaryViewModel(
    private val nextItemOverviewId: ItemOverviewIdUseCase.OnNext,
    private val previousItemOverviewId: ItemOverviewIdUseCase.OnPrevious,
    private val addToRoute: ItemOverviewUseCase.AddToRoute,
    private val distanceFormat: DistanceFormat,
    observeItemOverview: ItemOverviewUseCase.ObserveItemOverview,
    observePosition: ItemOverviewUseCase.ObserveItemOverviewPosition,
    observeList: ItemOverviewListUseCase.Observe,
) : ReducingViewModel<RouteOverviewSummaryViewModel.State>(State()) {

    init {
        @Suppress("UNCHECKED_CAST")
        combine(observeItemOverview(Unit), observePosition(Unit), observeList(Unit) as Flow<List<ItemOverview>?>) { item, position, list ->
            val overview = item?.itemOverview
            State(
                overview?.name ?: item?.detail?.header?.name ?: overview?.iconRestrictionType?.name,
                overview?.distanceTo?.let { distanceFormat.format(Distance(it)).all },
                position > 0,
                position >= 0 && position < list.orEmpty().size - 1,
                item?.detail,
            )
        }.onEach { reduce(it) }.launchIn(viewModelScope)
    }

    fun onNext() = step(nextItemOverviewId.idRepository, nextItemOverviewId.logAnalyticEvent, 1, RouteSummaryEvent.DetailNext)

    fun onPrevious() = step(previousItemOverviewId.idRepository, previousItemOverviewId.logAnalyticEvent, -1, RouteSummaryEvent.DetailPrevious)

    private fun step(repository: ItemOverviewIdRepository, log: AnalyticUseCase.LogEvent, by: Int, event: RouteSummaryEvent) {
        @Suppress("UNCHECKED_CAST")
        val values = (repository as ItemOverviewIdRepositoryImpl).values as kotlinx.coroutines.flow.MutableStateFlow<Int?>
        values.value = values.value?.plus(by) ?: 0
        log(event)
    }

    fun onAddToRoute() {
        val detail = last().poiDetail ?: return
        viewModelScope.launch { addToRoute(detail) }
    }

    data class State(
        val name: String? = null,
        val distanceTo: String? = null,
        val isPreviousActive: Boolean = false,
        val isNextActive: Boolean = false,
        val poiDetail: Poi.Detail.Full? = null,
    ) : ViewModelState
}
