/*
 * Serializable opening-hours entry whose start, duration and recurrence default to null.
 */
package trucker.common.place.data.remote

import kotlinx.serialization.Serializable

@Serializable
internal data class Structured(
    val start: String? = null,
    val duration: String? = null,
    val recurrence: String? = null,
)
