/*
 * Maps weather alerts between the network model WeatherResponse and the Room-storable
 * WeatherItemEntity, field by field in the same positional order. The point becomes a
 * WeatherPointEntity or a WeatherPoint with the same latitude and longitude, and each polygon
 * point a [latitude, longitude] pair or back. Every other value is passed through as the same
 * reference.
 */
package trucker.common.route.weather.data.converter

import trucker.common.route.weather.data.db.WeatherItemEntity
import trucker.common.route.weather.data.db.WeatherPointEntity
import trucker.common.route.weather.model.WeatherPoint
import trucker.common.route.weather.model.WeatherResponse
import trucker.library.architecture.data.Converter

class WeatherConverter : Converter<WeatherItemEntity, WeatherResponse> {
    /**
     * Arguments are positional, so adding or reordering a field in either class needs the matching
     * change here and in toExternal.
     */
    override fun toDomain(external: WeatherResponse): WeatherItemEntity {
        return WeatherItemEntity(
            external.id,
            WeatherPointEntity(external.point.latitude, external.point.longitude),
            external.name,
            external.type,
            external.emergency,
            external.body,
            external.dateBegins,
            external.dateExpires,
            external.dateIssued,
            external.placeName,
            external.placeState,
            external.polygon.map { ring -> ring.map { listOf(it.latitude, it.longitude) } }
        )
    }

    override fun toExternal(domain: WeatherItemEntity): WeatherResponse {
        return WeatherResponse(
            domain.id,
            WeatherPoint(domain.point.latitude, domain.point.longitude),
            domain.name,
            domain.type,
            domain.emergency,
            domain.body,
            domain.dateBegins,
            domain.dateExpires,
            domain.dateIssued,
            domain.placeName,
            domain.placeState,
            domain.polygon.map { ring -> ring.map { WeatherPoint(it[0], it[1]) } }
        )
    }
}
