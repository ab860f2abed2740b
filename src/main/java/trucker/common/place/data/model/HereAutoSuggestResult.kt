/*
 * Holds one suggestion entry decoded from a JSON auto-suggest response, with each property bound
 * to its key by SerialName. Only title is required. Every other field defaults to null, so an
 * entry missing those keys still decodes, but an entry without a title fails.
 */
package trucker.common.place.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HereAutoSuggestResult(
    @SerialName("distance") val distance: Int? = null,
    @SerialName("category") val category: String? = null,
    @SerialName("highlightedVicinity") val highlightedVicinity: String? = null,
    @SerialName("href") val href: String? = null,
    @SerialName("id") val id: String? = null,
    @SerialName("position") val position: List<Double>? = null,
    @SerialName("resultType") val resultType: String? = null,
    @SerialName("title") val title: String,
    @SerialName("type") val type: String? = null,
    @SerialName("vicinity") val vicinity: String? = null
)
