/*
 * Models the remote pois payload: added pois, deleted entries, brand images and an optional last
 * version.
 */
package trucker.common.place.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The three lists have no defaults, so decoding fails if any key is absent; "brands" feeds
 * brandImages.
 */
@Serializable
internal data class PoisResponse(
    @SerialName(value = "last_version") val lastVersion: String? = null,
    val pois: List<AddedPoi>,
    val deleted: List<Deleted>,
    @SerialName(value = "brands") val brandImages: List<BrandImage>
)
