/*
 * Serializable fuel price payload, where diesel and date are required and the DEF and thunder
 * prices default to null when absent.
 */
package trucker.common.fuel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PriceResponse(
    @SerialName("price") val diesel: Double,
    @SerialName("def_price") val def: Double? = null,
    @SerialName("thunder_price") val thunder: Double? = null,
    val date: String
)
