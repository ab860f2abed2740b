/*
 * Describes one weather record for kotlinx.serialization, mapping snake_case JSON keys to
 * camelCase properties and keeping all dates as raw strings.
 */
package trucker.common.route.weather.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding throws if any key is missing, including the nested
 * polygon list of point lists.
 */
@Serializable
data class WeatherResponse(
    val id: String,
    val point: WeatherPoint,
    val name: String,
    val type: String,
    val emergency: Boolean,
    val body: String,
    @SerialName("date_begins") val dateBegins: String,
    @SerialName("date_expires") val dateExpires: String,
    @SerialName("date_issued") val dateIssued: String,
    @SerialName("place_name") val placeName: String,
    @SerialName("place_state") val placeState: String,
    val polygon: List<List<WeatherPoint>>
)
