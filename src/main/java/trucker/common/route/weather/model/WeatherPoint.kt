/*
 * The serializable latitude and longitude of a weather alert, carried inside WeatherResponse.
 */
package trucker.common.route.weather.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class WeatherPoint(
    val latitude: Double,
    val longitude: Double,
)
