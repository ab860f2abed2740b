/*
 * Status and date strings; both are required when decoding, since neither has a default.
 */
package trucker.common.weigh.station.model

import kotlinx.serialization.Serializable

@Serializable
data class StatusResponse(val status: String, val date: String)
