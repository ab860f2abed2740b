/*
 * Analytic events for offline map actions: the region downloads carry no data, while the per-state
 * download and removal events carry the state name as a string, and the error event also carries
 * an id.
 */
package trucker.common.offline.model

import trucker.common.analytic.model.AnalyticEvent

sealed interface OfflineMapEvent : AnalyticEvent {
    data class DownloadError(val state: String, val id: String) : OfflineMapEvent
    data object DownloadUSA : OfflineMapEvent
    data object DownloadCanada : OfflineMapEvent
    data object DownloadEurope : OfflineMapEvent
    data class Download(val state: String) : OfflineMapEvent
    data class RemovePending(val state: String) : OfflineMapEvent
    data class Remove(val state: String) : OfflineMapEvent
}
