/*
 * Holds one brand image from the remote payload; each field is optional and decodes as null when
 * absent.
 */
package trucker.common.place.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class BrandImage(
    @SerialName(value = "image_id") val imageId: String? = null,
    @SerialName(value = "image_md5") val imageMd5: String? = null,
    @SerialName(value = "image_base64") val imageBase64: String? = null
)
