/*
 * Starts the maps update as soon as the view model is created and turns the update's progress
 * stream into screen states. createStates drops the Idle values that come before anything else and
 * passes each later value through progress. Besides choosing a state, progress logs a finished
 * download and reports an error. Cancelling stops the update and stores the download-later flag as
 * true.
 */
package trucker.common.offline.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.map
import trucker.common.offline.domain.DownloadLaterUseCase
import trucker.common.offline.domain.OfflineMapsUseCase
import trucker.common.offline.domain.UpdatingProgressUseCase
import trucker.common.offline.model.MapsUpdateProgress
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class UpdatingProgressViewModel(
    private val updateMaps: OfflineMapsUseCase.UpdateMaps,
    private val progress: OfflineMapsUseCase.ObserveMapsUpdateProgress,
    private val cancel: OfflineMapsUseCase.CancelUpdate,
    private val logDownloadFinished: OfflineMapsUseCase.LogUpdateFinished,
    private val downloadLater: DownloadLaterUseCase.Store,
    private val updateError: UpdatingProgressUseCase.Error,
) : StreamingViewModel<UpdatingProgressViewModel.State>() {

    /**
     * The screen opens when the user accepted the update, so the update starts with it.
     */
    init {
        viewModelScope.launch { updateMaps() }
    }

    /**
     * Stops the update and leaves the screen as "later" does.
     */
    fun onCancelClick() {
        cancel()
        viewModelScope.launch { downloadLater(true) }
    }
    sealed interface State : ViewModelState {
        data class Progress(val progress: Int?) : State
        data object Finish : State
        data object Unknown : State
    }

    /**
     * Only the leading Idle values are dropped. An Idle that arrives after another value still
     * reaches progress and shows as Progress(0).
     */
    override fun createStates() = progress()
        .dropWhile { it is MapsUpdateProgress.Idle }
        .map { progress(it) }

    /**
     * Called once for each emitted value, so the logging and error calls run again on every
     * Downloaded or Error emission.
     */
    suspend fun progress(progress: MapsUpdateProgress): State =
        when (progress) {
            is MapsUpdateProgress.Running -> State.Progress(progress.progress?.value)
            is MapsUpdateProgress.Downloaded -> {
                logDownloadFinished()
                State.Finish
            }

            is MapsUpdateProgress.Error -> {
                updateError()
                State.Unknown
            }

            is MapsUpdateProgress.Idle -> State.Progress(0)
        }
}
