/*
 * A weather alert shaped for a route: display text, a center coordinate pair, a polygon outline, a
 * danger flag and an optional distance.
 */
package trucker.common.route.weather.model

import androidx.annotation.Keep

@Keep
data class WeatherForRoute(
    val id: String,
    val name: String,
    val details: String,
    val center: Pair<Double, Double>,
    val polygon: List<List<List<Double>>>,
    val isDangerous: Boolean,
    val distanceTo: Int?,
    val placeName: String,
    val placeState: String
)
