/*
 * Keeps a parking screen's state in step with the stream of point-of-interest details. Each detail
 * emission is switched either to a default State or to a combination of that place's live status
 * reports and the user's last report. That combination is built into a State with one formatted
 * date and time row per report. selectParkingStatus reads parkingId from the current state, so it
 * has effect only once a parking place has loaded. It stores the id first and the status second.
 */
package trucker.feature.parking.availability.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import trucker.common.datetime.presentation.DateTimeFormat
import kotlinx.coroutines.flow.flowOf
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.detail.model.PoiDetailStatus
import trucker.feature.parking.availability.model.ParkingStatusUpdate
import trucker.common.place.model.Poi
import trucker.feature.parking.availability.domain.FirebaseParkingUseCase
import trucker.feature.parking.availability.domain.ParkingAvailabilityUseCase
import trucker.feature.parking.availability.model.ParkingAvailabilityModel
import trucker.feature.parking.availability.model.ParkingStatus
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

/**
 * Starts from the default State; the collector set up in init replaces the whole state on each
 * emission, within viewModelScope.
 */
internal class ParkingAvailabilityViewModel(
    private val dateTimeFormat: DateTimeFormat,
    private val storeParkingStatus: FirebaseParkingUseCase.Store,
    private val storeParkingId: ParkingAvailabilityUseCase.Store,
    private val clearParkingId: ParkingAvailabilityUseCase.Close,
    private val observeStatusesById: FirebaseParkingUseCase.ObserveById,
    private val observeLastUserReport: FirebaseParkingUseCase.ObserveLastUserReport,
    observe: PoiDetailUseCase.Observe
) : ReducingViewModel<ParkingAvailabilityViewModel.State>(State()) {

    init {
        // flatMapLatest cancels the previous place's observers when a new detail status arrives,
        // so reports for an earlier place cannot overwrite the current state.
        observe(Unit)
            .flatMapLatest { status ->
                // Only a loaded parking place gets live statuses and the user's last report; any
                // other place, or none, resets the screen to the default State.
                val header = (status as? PoiDetailStatus.Done)?.response?.detail?.header
                if (header == null || header.icon !in Poi.parkingList) {
                    flowOf(State())
                } else {
                    // combine emits only after both flows have emitted once.
                    combine(
                        observeStatusesById(header.id.value),
                        observeLastUserReport(header.id.value)
                    ) { statuses, model ->
                        buildState(header, statuses, model)
                    }
                }
            }
            .onEach { state -> updateState { state } }
            .launchIn(viewModelScope)
    }

    /** Reports [status] for the parking shown, as the signed-in user. */
    suspend fun selectParkingStatus(status: ParkingStatus) {
        // parkingId is blank in the default State, so a selection made before a parking place
        // loads is dropped without storing anything.
        val parkingId = state.parkingId
        if (parkingId.isBlank()) return
        // The id is stored, with openAsDialog false, before the status, because storeParkingStatus
        // is handed only the status and no id.
        storeParkingId(ParkingStatusUpdate.Required(parkingId, false))
        storeParkingStatus(status)
    }

    /**
     * Every state built here has isParking true. userSelectedStatus is null when the user has no
     * last report. Rows keep the order in which statuses arrive.
     */
    private fun buildState(
        poi: Poi.Header,
        statuses: List<ParkingAvailabilityModel>,
        lastUserReport: ParkingAvailabilityModel?
    ): State = State(
        parkingId = poi.id.value,
        isParking = true,
        userSelectedStatus = lastUserReport?.status,
        rows = statuses.map {
            // Date and time are formatted separately from the same timestamp, using the short date
            // pattern and the time pattern from DateTimeFormat.
            State.Row(
                status = it,
                date = it.timestamp.format(DateTimeFormat.DATE_FORMAT_SHORT),
                time = it.timestamp.format(DateTimeFormat.TIME_FORMAT)
            )
        }
    )

    /**
     * The no-argument default, with a blank id, isParking false, no user status and no rows,
     * stands for no parking place shown.
     */
    data class State(
        val parkingId: String,
        val isParking: Boolean,
        val userSelectedStatus: ParkingStatus?,
        val rows: List<Row>
    ) : ViewModelState {
        constructor() : this(
            parkingId = "",
            isParking = false,
            userSelectedStatus = null,
            rows = emptyList()
        )

        data class Row(
            val status: ParkingAvailabilityModel,
            val date: String,
            val time: String
        )
    }
}
