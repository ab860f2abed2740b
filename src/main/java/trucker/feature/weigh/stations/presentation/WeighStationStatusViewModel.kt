package trucker.feature.weigh.stations.presentation

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.model.Poi
import trucker.feature.weigh.stations.domain.FirebaseWeighStationUseCase
import trucker.feature.weigh.stations.domain.WeighStationUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

internal class WeighStationStatusViewModel(
    private val getStatusesById: FirebaseWeighStationUseCase.GetById,
    private val goToUpdate: WeighStationUseCase.GoToUpdate,
    private val storeWeighStation: WeighStationUseCase.Store,
    observeDetail: PoiDetailUseCase.Observe,
    poiId: WeighStationUseCase.ObservePoiId
) : ReducingViewModel<WeighStationStatusViewModel.State>(initial = State()) {

  /**
   * Ids from poiId() allow a status change, while ids from the detail flow hide it; whichever
   * emits last wins.
   */
  init {
    merge(
        poiId().mapLatest { PoiIdState(it, true) },
        observeDetail().mapLatest { PoiIdState(it?.id, false) }
    ).flatMapLatest { (id, showChangeStatus) ->
      when (id) {
        // A null id clears the station and emits empty rows, so rows from the previous station are
        // not kept.
        null -> {
          reduce { copy(stationId = "", isWeighStation = false) }
          flowOf(emptyList<State.Row>())
        }
        else -> {
          // Statuses are looked up by the stored POI's fuzzyId, not by the Poi.Id itself.
          val poi = storeWeighStation(id)
          reduce {
            copy(
                isWeighStation = true, showChangeStatus = showChangeStatus,
                stationId = poi.fuzzyId
            )
          }
          // The destructuring is positional: status, time, then backgroundId. Reordering the
          // source's components would silently swap the fields.
          getStatusesById(poi.fuzzyId).map { statuses ->
            statuses.map { (status, time, backgroundId) ->
              State.Row(status = status, timePassed = time, backgroundId = backgroundId)
            }
          }
        }
      }
    }.onEach { rows -> reduce { copy(rows = rows) } }.launchIn(viewModelScope)
  }

  private data class PoiIdState(val id: Poi.Id?, val showChangeStatus: Boolean)

  @Immutable
  internal data class State(
      val stationId: String,
      val isWeighStation: Boolean,
      val showChangeStatus: Boolean,
      val rows: List<Row>
  ) : ViewModelState {

    @Stable
    data class Row(
        val status: String,
        val timePassed: Long,
        @DrawableRes val backgroundId: Int
    )

    /**
     * Change status starts visible until a detail emission hides it.
     */
    constructor() : this(
        stationId = "", isWeighStation = false, showChangeStatus = true,
        rows = listOf()
    )
  }
}
