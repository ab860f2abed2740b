/*
 * Serializable state whose name and code have no defaults, so decoding requires both.
 */
package trucker.common.place.data.model

import kotlinx.serialization.Serializable

@Serializable
data class StateSerializable(
    val name: String,
    val code: String
)
