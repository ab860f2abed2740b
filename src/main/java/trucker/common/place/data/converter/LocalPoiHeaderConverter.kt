/*
 * Builds the header shown for a stored POI. A missing name becomes an empty string and a missing
 * position becomes 0.0/0.0. Categories and brand come from the injected converters, and the brand
 * is derived from the name. An info map carries the parking count and the diesel price as strings.
 */
package trucker.common.place.data.converter

import trucker.common.maps.model.Coordinate
import trucker.common.place.data.db.LocalPoiEntity
import trucker.common.place.model.Poi
import trucker.library.architecture.data.DomainConverter

/**
 * Converts [LocalPoiEntity] to [Poi.Header]
 */
class LocalPoiHeaderConverter(
    private val brandConverter: LocalPoiBrandConverter,
    private val categoriesConverter: LocalPoiCategoriesConverter,
) : DomainConverter<LocalPoiEntity, Poi.Header> {

    /**
     * Both info keys are always present; a value is null when the data is absent or not positive,
     * so 0 parking spaces give null and 12 give "12", and a diesel price of 1.5 gives "1.5".
     */
    override fun toDomain(source: LocalPoiEntity): Poi.Header {
        return Poi.Header(
            id = Poi.Id(source.id),
            name = source.name.orEmpty(),
            coordinate = Coordinate.fromDoubles(
                source.position?.latitude ?: 0.0,
                source.position?.longitude ?: 0.0,
            ),
            categories = (source.categories ?: emptyList())
                .let(categoriesConverter::toKinds),
            brand = source.name.orEmpty().let(brandConverter::toBrand),
            info = mapOf(
                FEATURE_PARKING to source.amenitiesNumbers
                    ?.firstOrNull { it.name == AMENITY_PARKING }
                    ?.number
                    ?.takeIf { it > 0 }
                    ?.toString(),
                FEATURE_PRICE_DIESEL to source.price
                    ?.diesel
                    ?.takeIf { it > 0.0 }
                    ?.toString()
            ),
            text = null,
            icon = source.icon,
        )
    }

    /**
     * AMENITY_PARKING is matched against amenity entry names, and the two FEATURE constants are
     * the keys of the info map.
     */
    private companion object {
        const val AMENITY_PARKING = "parking"
        const val FEATURE_PARKING = "amenityParking"
        const val FEATURE_PRICE_DIESEL = "priceDiesel"
    }
}
