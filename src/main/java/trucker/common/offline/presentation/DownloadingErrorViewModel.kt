/*
 * Drives a download-error screen: it pairs the stored failing package with the latest download
 * error in a State, and offers retry or cancel for a package. Each action runs in viewModelScope
 * and calls close only after the download or cancel call returns, so the screen is dismissed only
 * once that call has finished without throwing.
 */
package trucker.common.offline.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import trucker.common.offline.domain.DownloadingErrorUseCase
import trucker.common.offline.domain.OfflineMapsUseCase
import trucker.common.offline.model.MapPackage
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class DownloadingErrorViewModel(
    private val observeDownloadingError: DownloadingErrorUseCase.Observe,
    private val progress: OfflineMapsUseCase.ObserveDownloadError,
    private val download: OfflineMapsUseCase.Download,
    private val close: DownloadingErrorUseCase.Close,
    private val cancelDownload: OfflineMapsUseCase.CancelDownload,
) : StreamingViewModel<DownloadingErrorViewModel.State>() {

    /**
     * errorReason is the Int taken from the error's reason.text.
     */
    data class State(
        val mapPackage: MapPackage,
        val errorReason: Int
    ) : ViewModelState

    /**
     * combine emits only once both flows have emitted, then again whenever either changes, pairing
     * the stored package with the latest error's reason text.
     */
    override fun createStates(): Flow<State> =
        combine(
            observeDownloadingError(Unit),
            progress()
        ) { e, p ->
            State(
                e,
                p.reason.text
            )
        }

    fun onRetry(mp: MapPackage) {
        viewModelScope.launch {
            // Restarts the download for the given package before dismissing; if download throws,
            // close is not reached.
            download(mp)
            close()
        }
    }

    fun onCancel(mp: MapPackage) {
        viewModelScope.launch {
            // Same order as onRetry: cancel first, then close.
            cancelDownload(mp)
            close()
        }
    }

}
