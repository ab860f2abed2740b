package trucker.common.offline.presentation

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
) : StreamingViewModel() {

    data class State(
        val mapPackage: MapPackage,
        val errorReason: Int
    ) : ViewModelState

    /**
     * combine emits only once both flows have emitted, then again whenever either changes, pairing
     * the error's package with the latest reason.
     */
    override fun createStates(): Flow<State> =
        combine(
            observeDownloadingError(),
            progress()
        ) { e, p ->
            State(
                e.mapPackage,
                p
            )
        }

    /**
     * close runs only after download returns; if download throws, close is skipped.
     */
    fun onRetry(mp: MapPackage) {
        ioScope.launch {
            download(mp)
            close()
        }
    }

    /**
     * Same order as retry: cancel first, so a failed cancel leaves this open.
     */
    fun onCancel(mp: MapPackage) {
        ioScope.launch {
            cancelDownload(mp)
            close()
        }
    }

}
