package trucker.common.obstacle.data

import kotlinx.serialization.Serializable

/**
 * Constraints are held as a set, so duplicate entries collapse.
 */
@Serializable
internal class ConditionSerializable(val constraints: Set<String>) {
}
