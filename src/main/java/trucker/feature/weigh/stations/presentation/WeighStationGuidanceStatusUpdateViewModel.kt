/*
 * Drives the weigh-station status prompt. Its init merges the closed and observe streams, and each
 * NeedStatusUpdate sets the dialog's visibility. At zero or negative distance, an update either
 * starts a one-second countdown that ends by storing OPEN and closing the dialog, or stores CLOSED
 * at once. onClosed cancels that countdown before storing CLOSED, so one countdown does not
 * produce both results.
 */
package trucker.feature.weigh.stations.presentation

import androidx.lifecycle.viewModelScope
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import trucker.common.weigh.station.model.WeighStationStatus
import trucker.feature.weigh.stations.domain.FirebaseWeighStationUseCase
import trucker.feature.weigh.stations.domain.WeighStationUseCase
import trucker.feature.weigh.stations.model.WeighStation
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class WeighStationGuidanceStatusUpdateViewModel(
    private val closeDialog: WeighStationUseCase.Close,
    private val storeFirebaseWeighStation: FirebaseWeighStationUseCase.Store,
    observe: WeighStationUseCase.Observe,
    closed: WeighStationUseCase.ObserveClosed
) : ReducingViewModel<WeighStationGuidanceStatusUpdateViewModel.State>(
    State(
        dialogVisible = false,
        progress = 0
    )
) {

    /**
     * Keeps the running countdown so onClosed can cancel it before it reaches the OPEN outcome.
     */
    private var countdownJob: Job? = null

    fun onOpen() {
        viewModelScope.launch {
            storeFirebaseWeighStation(WeighStationStatus.OPEN)
        }
    }

    fun onClosed() {
        // Cancelling first stops a countdown from storing OPEN after CLOSED was chosen.
        countdownJob?.cancel()
        storeClosedStatus()
    }

    fun closeDialog() = closeDialog.invoke(Unit)

    private fun storeClosedStatus() {
        viewModelScope.launch {
            storeFirebaseWeighStation(WeighStationStatus.CLOSED)
        }
    }

    // Counts the progress from 0 to 6, one step per second
    private fun collectRangeForOpen() {
        // The delay runs before each value, including 0, so progress 0 appears after one second
        // and 6 after about seven seconds.
        countdownJob = viewModelScope.launch {
            (0..6).asFlow()
                .onEach { delay(ONE_SECOND) }
                .collect {
                    val nextState = state.copy(
                        progress = it
                    )
                    reduce(nextState)
                    // Reaching 6 means onClosed did not cancel the countdown, so OPEN is stored
                    // and the dialog closed.
                    if (it == 6) {
                        onOpen()
                        closeDialog()
                    }
                }
        }
    }

    init {
        merge(
            closed(Unit),
            observe(Unit)
        )
            .onEach {
                when (it) {
                    is WeighStation.NeedStatusUpdate -> {
                        // Visibility follows openAsDialog on every update, even when the distance
                        // check below then closes the dialog.
                        val nextState = state.copy(dialogVisible = it.openAsDialog)
                        reduce(nextState)
                        // Only at 0.0 m or less is a status chosen: 0.0 m with openAsDialog true
                        // starts the countdown, while 0.0 m with it false stores CLOSED directly.
                        if (it.distance.meters <= 0.0) {
                            if (it.openAsDialog) {
                                collectRangeForOpen()
                            } else {
                                storeClosedStatus()
                            }
                        } else {
                            // Any positive distance, for example 250 m, closes the dialog instead.
                            closeDialog()
                        }
                    }
                    else -> {

                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * progress counts 0 to 6 during a countdown; dialogVisible holds the last update's
     * openAsDialog.
     */
    data class State(
        val dialogVisible: Boolean,
        val progress: Int
    ) : ViewModelState

    private companion object {

        val ONE_SECOND = 1.seconds

    }

}
