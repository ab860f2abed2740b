package trucker.common.offline.model

/**
 * The packages waiting to be installed and to be removed, in queue order.
 */
data class PackagePending(
    val download: List<MapPackage>,
    val delete: List<MapPackage>
)
