/*
 * Handles the choice shown when a map update is available: creating the model logs the offer, and
 * each action stores whether the download is put off.
 */
package trucker.common.offline.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import trucker.common.offline.domain.DownloadLaterUseCase
import trucker.common.offline.domain.OfflineMapsUseCase

class MapsUpdateAvailableViewModel(
    private val downloadLater: DownloadLaterUseCase.Store,
    offered: OfflineMapsUseCase.LogUpdateOffered
) : ViewModel() {

    init {
        // Runs at construction, so each new instance logs the offer again.
        offered()
    }

    fun onDownloadNow() {
        viewModelScope.launch {
            // false stores "not later", true in onDownloadLater stores "later".
            downloadLater.invoke(false)
        }
    }

    fun onDownloadLater() {
        viewModelScope.launch {
            downloadLater.invoke(true)
        }
    }

}
