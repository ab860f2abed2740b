package trucker.common.offline.model

/**
 * Two pending lists with untyped entries, so readers must cast them.
 */
data class PackagePending(
    val download: List<Any>,
    val delete: List<Any>
)
