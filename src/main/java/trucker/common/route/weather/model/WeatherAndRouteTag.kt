/*
 * Pairs one route weather alert with its route tag and route length.
 */
package trucker.common.route.weather.model

import androidx.annotation.Keep
import trucker.common.route.model.Route

@Keep
data class WeatherAndRouteTag(
    val tag: Route.Tag,
    val routeLength: Int,
    val weather: WeatherForRoute
)
