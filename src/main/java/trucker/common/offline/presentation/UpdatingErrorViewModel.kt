/*
 * Presents an update error: each State carries only the error reason's Int text value, and the two
 * actions store whether downloading is put off. Retry stores false and continue stores true
 * through the same DownloadLaterUseCase.Store, each launched in viewModelScope so the call is
 * cancelled when the model is cleared.
 */
package trucker.common.offline.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import trucker.common.offline.domain.DownloadLaterUseCase
import trucker.common.offline.domain.OfflineMapsUseCase
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class UpdatingErrorViewModel(
    private val observeError: OfflineMapsUseCase.ObserveUpdateError,
    private val downloadLater: DownloadLaterUseCase.Store
) : StreamingViewModel<UpdatingErrorViewModel.State>() {

    data class State(
        val errorReason: Int
    ) : ViewModelState

    /**
     * Emits one State per error from the source flow, with its reason's text.
     */
    override fun createStates(): Flow<State> =
        observeError().map { State(it.reason.text) }

    fun onRetry() {
        viewModelScope.launch {
            downloadLater.invoke(false)
        }
    }

    fun onContinue() {
        viewModelScope.launch {
            downloadLater.invoke(true)
        }
    }

}
