/*
 * The stored form of one weather alert, copied field for field from WeatherResponse by
 * WeatherConverter. Its polygon holds three levels of nested lists of coordinate numbers.
 */
package trucker.common.route.weather.data.db

import androidx.annotation.Keep
import androidx.room.Embedded

@Keep
data class WeatherItemEntity(
    val id: String,
    @Embedded
    val point: WeatherPointEntity,
    val name: String,
    val type: String,
    val emergency: Boolean,
    val body: String,
    val dateBegins: String,
    val dateExpires: String,
    val dateIssued: String,
    val placeName: String,
    val placeState: String,
    val polygon: List<List<List<Double>>>
)
