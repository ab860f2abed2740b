/*
 * Serializable wrapper that holds a weight as a tonnes value.
 */
package trucker.common.unit.data

import kotlinx.serialization.Serializable

@Serializable
internal data class WeightSerializable(
  val tonnes: Double,
)
