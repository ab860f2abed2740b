package trucker.common.obstacle.data

/**
 * Result of one fetch: the version reached, and the deleted and updated entries.
 */
internal data class ObstacleBatch(
    val version: String,
    val deleted: Set<String>,
    val updated: Set<String>
)
