package trucker.common.place.data.remote

import kotlinx.serialization.Serializable

/**
 * Both the "structured" list and its individual entries may be null.
 */
@Serializable
internal data class OpeningHours(
    val text: String? = null,
    val structured: List<String?>? = null
)
