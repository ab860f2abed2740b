/*
 * Holds a place's title and vicinity, both defaulting to null so input may omit them.
 */
package trucker.common.place.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlaceSerializable(
    val title: String? = null,
    val vicinity: VicinitySerializable? = null
)
