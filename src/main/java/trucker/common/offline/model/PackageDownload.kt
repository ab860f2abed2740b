package trucker.common.offline.model

sealed interface PackageDownload {

    data object Idle : PackageDownload

    data class Error(val reason: Reason, val mapPackage: MapPackage) : PackageDownload

    data class Running(val mapPackage: MapPackage, val progress: Progress?) : PackageDownload

    /**
     * Unlike Running, Error and Downloaded, Idle and Canceling carry no MapPackage.
     */
    data object Canceling : PackageDownload

    data class Downloaded(val mapPackage: MapPackage) : PackageDownload
}
