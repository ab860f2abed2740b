/*
 * Models the overall map update as idle, failed with a reason, running with optional progress, or
 * downloaded.
 */
package trucker.common.offline.model

sealed interface MapsUpdateProgress {
    data object Idle : MapsUpdateProgress

    data class Error(val reason: Reason) : MapsUpdateProgress

    data class Running(val progress: Progress?) : MapsUpdateProgress

    data object Downloaded : MapsUpdateProgress
}
