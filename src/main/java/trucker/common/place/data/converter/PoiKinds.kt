@file:JvmName("PoiKinds")

package trucker.common.place.data.converter

import trucker.common.place.model.Poi

/*
 * The category and brand keys of the app's POI data (the local_poi.cat column): each kind has one
 * key, and a key that names no kind is dropped.
 */
private val kindKeys: Map<Poi.Kind, String> = mapOf(
    Poi.Kind.Category.WEIGH_STATION to "weigh_station",
    Poi.Kind.Category.TRUCK_STOP to "truck_stop",
    Poi.Kind.Category.REST_AREA to "rest_area",
    Poi.Kind.Category.PARKING to "parking",
    Poi.Kind.Category.FUEL_STATION to "gas",
    Poi.Kind.Category.CAT_SCALE to "cat_scale",
    Poi.Kind.Category.TRUCK_MAINTENANCE to "maintenance",
    Poi.Kind.Category.TRUCK_WASHES to "truck_wash",
    Poi.Kind.Brand.KWIK_TRIP to "kwik",
    Poi.Kind.Brand.LOVES to "loves",
    Poi.Kind.Brand.PILOT_FLYING_J to "pilot",
    Poi.Kind.Brand.WALMARTS to "walmart",
    Poi.Kind.Brand.TA_PETRO to "ta",
    Poi.Kind.Brand.AMBEST to "ambest",
    Poi.Kind.Brand.MARATHON to "marathon",
)

/** The kinds named by these keys, in their order; e.g. ["truck_stop", "pilot"] gives [TRUCK_STOP, PILOT_FLYING_J]. */
fun List<String>.toKinds(): List<Poi.Kind> = mapNotNull { key -> kindKeys.entries.firstOrNull { it.value == key }?.key }

/** The key of a kind in the POI data; null for FAVORITES, PLACE and the top categories. */
fun Poi.Kind.toExternalKind(): String? = kindKeys[this]

/** The brand a POI's name shows, e.g. "Pilot Travel Center #312" gives PILOT_FLYING_J; null for none. */
fun String.toBrand(): Poi.Kind.Brand? {
    val name = lowercase()
    return when {
        "kwik" in name -> Poi.Kind.Brand.KWIK_TRIP
        "love's" in name || "loves" in name -> Poi.Kind.Brand.LOVES
        "pilot" in name || "flying j" in name -> Poi.Kind.Brand.PILOT_FLYING_J
        "walmart" in name -> Poi.Kind.Brand.WALMARTS
        "petro" in name || Regex("\\bta\\b").containsMatchIn(name) -> Poi.Kind.Brand.TA_PETRO
        "ambest" in name -> Poi.Kind.Brand.AMBEST
        "marathon" in name -> Poi.Kind.Brand.MARATHON
        else -> null
    }
}
