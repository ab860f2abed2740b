package trucker.common.search.data

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.Serializable
import trucker.common.maps.data.CoordinateSerializable
import trucker.common.maps.model.Coordinate
import trucker.common.place.data.converter.PersistedPoiBrandConverter
import trucker.common.place.data.model.PersistedPoiSerializable
import trucker.common.place.data.model.PlaceSerializable
import trucker.common.place.data.model.VicinitySerializable
import trucker.common.place.model.Place
import trucker.common.place.model.Poi
import trucker.common.place.model.SearchResult
import trucker.common.place.model.Vicinity
import trucker.common.storage.data.SettingsStorage
import trucker.library.architecture.data.Converter
import trucker.library.depot.data.Key
import trucker.library.depot.data.StorageDepot
import trucker.library.depot.data.Storage

/**
 * Callers reach storage only through delegate, since the class adds no load or store logic of its
 * own.
 */
class RecentSearchDepot(storage: SettingsStorage) {

    // Recent search results, persisted in the settings storage as a serialized list.
    val delegate = StorageDepot<List<SearchResult>>(
        storage.level as Storage,
        Key("trucker.common.search.data.RecentSearchDepot.RecentSearch"),
        SearchResultListSerializableConverter,
        ListSerializer(SearchResultSerializable.serializer()),
    )

    @Serializable
    class SearchResultSerializable(
        val origin: String,
        val place: PlaceSerializable,
        val poi: PersistedPoiSerializable,
    )

    object SearchResultListSerializableConverter : Converter<List<SearchResult>, List<SearchResultSerializable>> {
        // Maps each result on its own and keeps list order, so the restored list lines up entry by
        // entry with the stored one.
        override fun toExternal(domain: List<SearchResult>): List<SearchResultSerializable> =
            domain.map { searchResult ->
                SearchResultSerializable(
                    origin = searchResult.origin.presentation,
                    place = searchResult.place.let { place ->
                        PlaceSerializable(
                            title = place.title,
                            vicinity = place.vicinity?.let { vicinity ->
                                VicinitySerializable(vicinity.segments)
                            },
                        )
                    },
                    poi = searchResult.poi.run {
                        // Only the first Category among the POI's kinds is kept, so a POI with
                        // several categories comes back with just that one. With no category the
                        // field is an empty string.
                        PersistedPoiSerializable(
                            id = id.value,
                            name = name,
                            coordinate = coordinate.let {
                                CoordinateSerializable(it.latitude.degrees, it.longitude.degrees)
                            },
                            category = categories.filterIsInstance<Poi.Kind.Category>().firstOrNull()
                                ?.let { category ->
                                    when (category) {
                                        // The when is used as a value, so it must cover every
                                        // Category entry, and a new entry will not compile until a
                                        // string is added here.
                                        Poi.Kind.Category.FAVORITES -> "FAVORITES"
                                        Poi.Kind.Category.WEIGH_STATION -> "WEIGH_STATION"
                                        Poi.Kind.Category.TRUCK_STOP -> "TRUCK_STOP"
                                        Poi.Kind.Category.REST_AREA -> "REST_AREA"
                                        // Stored strings are not always the enum names: PARKING is
                                        // written as TRUCK_PARKING and WALMARTS as WALMART.
                                        // Changing a string changes what is persisted next to
                                        // entries already stored.
                                        Poi.Kind.Category.PARKING -> "TRUCK_PARKING"
                                        Poi.Kind.Category.FUEL_STATION -> "FUEL_STATION"
                                        Poi.Kind.Category.CAT_SCALE -> "CAT_SCALE"
                                        Poi.Kind.Category.TRUCK_MAINTENANCE -> "TRUCK_MAINTENANCE"
                                        Poi.Kind.Category.TRUCK_WASHES -> "TRUCK_WASHES"
                                        Poi.Kind.Category.PLACE -> "PLACE"
                                    }
                                }.orEmpty(),
                            brand = brand?.let { brand ->
                                when (brand) {
                                    Poi.Kind.Brand.KWIK_TRIP -> "KWIK_TRIP"
                                    Poi.Kind.Brand.LOVES -> "LOVES"
                                    Poi.Kind.Brand.PILOT_FLYING_J -> "PILOT_FLYING_J"
                                    Poi.Kind.Brand.TA_PETRO -> "TA_PETRO"
                                    Poi.Kind.Brand.WALMARTS -> "WALMART"
                                    Poi.Kind.Brand.AMBEST -> "AMBEST"
                                    Poi.Kind.Brand.MARATHON -> "MARATHON"
                                }
                            },
                            info = info,
                            text = text,
                            icon = icon,
                        )
                    },
                )
            }

        // An origin string that matches no Origin entry throws IllegalArgumentException inside
        // map, so one unreadable entry fails the whole list instead of being skipped.
        override fun toDomain(external: List<SearchResultSerializable>): List<SearchResult> =
            external.map { searchResult ->
                val origin = SearchResult.Origin.entries
                    .firstOrNull { it.presentation == searchResult.origin }
                    ?: throw IllegalArgumentException("Unknown origin: ${searchResult.origin}")
                // The rating is never persisted, so restored places always have it null.
                SearchResult(
                    origin = origin,
                    place = searchResult.place.let { place ->
                        Place(
                            title = place.title,
                            vicinity = place.vicinity?.let { vicinity ->
                                Vicinity(vicinity.segments)
                            },
                            rating = null,
                        )
                    },
                    poi = searchResult.poi.run {
                        // The restored header always has exactly one category, whatever the stored
                        // category string converts to.
                        Poi.Header(
                            id = Poi.Id(id),
                            name = name,
                            coordinate = Coordinate.fromDoubles(coordinate.latitude, coordinate.longitude),
                            categories = listOf(PersistedPoiBrandConverter.CATEGORY_INSTANCE.toDomain(category)),
                            brand = PersistedPoiBrandConverter.INSTANCE.toDomainBrand(brand),
                            info = info,
                            text = text,
                            icon = icon,
                        )
                    },
                )
            }
    }
}
