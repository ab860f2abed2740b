/*
 * Serializable holder for a set of string-pair constraints on obstacles.
 */
package trucker.common.obstacle.data

import kotlinx.serialization.Serializable

@Serializable
class ConditionSerializable(@JvmField val constraints: Set<Pair<String, String>>)
