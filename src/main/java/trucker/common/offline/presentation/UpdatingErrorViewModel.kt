package trucker.common.offline.presentation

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
) : StreamingViewModel() {

    data class State(
        val errorReason: Int
    ) : ViewModelState

    /**
     * Emits one State per error reason from the source flow.
     */
    override fun createStates(): Flow<State> =
        observeError().map(::State)

    /**
     * Stores false, as the update-available screen's download-now does; onContinue stores true
     * instead.
     */
    fun onRetry() {
        ioScope.launch {
            downloadLater.invoke(false)
        }
    }

    fun onContinue() {
        ioScope.launch {
            downloadLater.invoke(true)
        }
    }

}
