/*
 * Serializable vicinity holding a required, ordered list of text segments with no default.
 */
package trucker.common.place.data.model

import kotlinx.serialization.Serializable

@Serializable
data class VicinitySerializable(
    val segments: List<String>
)
