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

    /** A package row with no failed download. */
    data object Ok : PackageDownload

    /** The progress of the given package while it is the one downloading (0 before its first report). */
    operator fun get(id: MapPackage.Id): Progress? =
        (this as? Running)?.takeIf { it.mapPackage.id == id }?.let { it.progress ?: Progress(0) }
}
