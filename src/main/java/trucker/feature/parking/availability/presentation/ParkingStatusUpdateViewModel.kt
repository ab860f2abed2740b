/*
 * Runs a timed prompt that asks for a parking status. Close events and status updates are merged
 * into one stream, and the prompt is visible only while the latest item is Required. A Required
 * update that opens as a dialog also starts a countdown in progress that closes the prompt when it
 * ends. A chosen status is written to state before it is stored.
 */
package trucker.feature.parking.availability.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import trucker.feature.parking.availability.domain.FirebaseParkingUseCase
import trucker.feature.parking.availability.domain.ParkingAvailabilityUseCase
import trucker.feature.parking.availability.model.ParkingStatus
import trucker.feature.parking.availability.model.ParkingStatusUpdate
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class ParkingStatusUpdateViewModel(
    private val observeParkingStatus: ParkingAvailabilityUseCase.Observe,
    private val closeDialog: ParkingAvailabilityUseCase.Close,
    private val observeCloseDialog: ParkingAvailabilityUseCase.ObserveClosed,
    private val storeParkingStatus: FirebaseParkingUseCase.Store,
) : ReducingViewModel<ParkingStatusUpdateViewModel.State>(
    initialState = State(
        // The prompt opens only once a Required update is stored, so it starts visible; None hides it.
        dialogVisible = true,
        userSelectedStatus = null,
        progress = 0
    )
) {
    init {
        viewModelScope.launch {
            merge(
                observeCloseDialog(),
                observeParkingStatus()
            ).collect {
                // Only a Required update flagged openAsDialog restarts the countdown; every other
                // item only changes visibility below.
                if (it is ParkingStatusUpdate.Required && it.openAsDialog) {
                    states.update { value ->
                        value.copy(progress = 0)
                    }
                    // Advances progress from 0 to 10, one step per second, then closes the dialog
                    timerJob?.cancel()
                    // The old job is cancelled just above, so two Required updates in a row never
                    // run two countdowns writing progress at once.
                    timerJob = viewModelScope.launch {
                        (0..10).asFlow()
                            .onEach {
                                // The delay comes before each value, so progress 0 arrives after
                                // one second and 10 after eleven seconds.
                                delay(ONE_SECOND)
                            }
                            .collect {
                                states.update { value ->
                                    value.copy(progress = it)
                                }
                                // At 10 the timer job calls stopTimerAndCloseDialog, which cancels
                                // this same job, so the collection ends there.
                                if (it == 10) {
                                    stopTimerAndCloseDialog()
                                }
                            }
                    }
                }

                // This runs for every merged item, including close events: any non-Required item
                // hides the prompt, and each item clears the earlier selection.
                states.update { value ->
                    value.copy(
                        dialogVisible = it is ParkingStatusUpdate.Required,
                        userSelectedStatus = null
                    )
                }
            }
        }
    }

    /** Reports [status] for the parking the prompt asks about. */
    suspend fun selectParkingStatus(status: ParkingStatus) {
        // The choice lands in state before the store call suspends, and a failure from
        // storeParkingStatus is not caught here.
        states.update { it.copy(userSelectedStatus = status) }
        storeParkingStatus(status)
    }

    /** The dialog went away: its countdown stops and the pending request is closed. */
    fun setResult() = stopTimerAndCloseDialog()

    fun stopTimerAndCloseDialog() {
        timerJob?.cancel()
        timerJob = null
        closeDialog()
    }

    /**
     * Holds the single running countdown, set only in init and cleared on close.
     */
    private var timerJob: Job? = null

    data class State(
        val dialogVisible: Boolean,
        val userSelectedStatus: ParkingStatus?,
        val progress: Int,
    ) : ViewModelState

    companion object {
        private val ONE_SECOND = 1.toDuration(DurationUnit.SECONDS)
    }
}
