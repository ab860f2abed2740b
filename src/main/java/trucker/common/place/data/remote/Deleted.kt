/*
 * Carries the id of one deleted entry, which decodes as null if missing.
 */
package trucker.common.place.data.remote

import kotlinx.serialization.Serializable

@Serializable
internal data class Deleted(
    val id: String? = null
)
