package trucker.common.offline.model

/**
 * A download or update progress in percent, 0 to 100.
 */
data class Progress(val value: Int)
