/*
 * Builds the status panel for a weigh station from two merged id sources. The POI id stream is
 * used with the change-status action shown. The loaded POI detail is used with the action hidden,
 * and only when its header icon is "weigh_station". flatMapLatest switches to the status stream of
 * the newest id and cancels the previous one. Each report list becomes rows of status name, whole
 * hours elapsed and a background drawable, and the result is reduced into state in viewModelScope.
 * onChangeStatus stores the shown station as awaiting an update and opens the update dialog.
 */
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

import com.truckersreport.hammer.R
import org.threeten.bp.ZonedDateTime
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.detail.model.PoiDetailStatus
import trucker.common.unit.model.Distance
import trucker.common.weigh.station.model.WeighStationStatus
import trucker.feature.weigh.stations.model.WeighStation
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
) : ReducingViewModel<WeighStationStatusViewModel.State>(State()) {

  /**
   * The pipeline starts at construction and runs for the life of viewModelScope. An emission from
   * either source replaces the current id.
   */
  init {
    merge(
        poiId().mapLatest { PoiIdState(it, true) },
        observeDetail().mapLatest { status ->
          val header = (status as? PoiDetailStatus.Done)?.response?.detail?.header
          // A detail that is not Done, has no header or has another icon yields a null id, which
          // resets the panel to the default state.
          PoiIdState(header?.takeIf { it.icon == "weigh_station" }?.id, false)
        }
    ).flatMapLatest { idState ->
      val id = idState.id
      // A null id clears the station and its rows, so rows of the previous station are not kept.
      if (id == null) flowOf(State())
      else getStatusesById(id.value).map { stations ->
        val now = ZonedDateTime.now().toEpochSecond()
        // Whole hours since each report, truncated: 7,300 s ago gives 2, under 3,600 s gives 0.
        val rows = stations.map {
          // Only OPEN gets the green background; every other status gets red.
          val background = if (it.status == WeighStationStatus.OPEN) R.drawable.green_rounded_bg else R.drawable.red_rounded_bg
          State.Row(it.status.name, (now - it.timestamp.toEpochSecond()) / 3600, background)
        }
        // isWeighStation is true whenever an id is present, even if no reports exist and rows is
        // empty.
        State(id.value, true, idState.showChangeStatus, rows)
      }
    }.onEach { reduce(it) }.launchIn(viewModelScope)
  }

  /** Marks the shown station as awaiting a status and opens the update dialog. */
  fun onChangeStatus() {
    // Uses stationId from the current state, so before any station loads it sends the default id.
    // The distance is zero.
    storeWeighStation(WeighStation.NeedStatusUpdate(state.stationId, Distance(0), true))
    goToUpdate()
  }

  /**
   * Pairs an id with whether the change-status action is shown: true from the POI id stream, false
   * from the detail stream.
   */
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
     * Default state with no station and no rows. It is also emitted whenever the id becomes null.
     */
    constructor() : this(
        stationId = "", isWeighStation = false, showChangeStatus = true,
        rows = listOf()
    )
  }
}
