package trucker.common.place.data.remote

import kotlinx.serialization.Serializable

/**
 * The "structured" list may be absent; each of its rules may lack any part.
 */
@Serializable
internal data class OpeningHours(
    val text: String? = null,
    val structured: List<Structured>? = null
)
