package trucker.common.place.model

import java.util.Objects

import trucker.common.maps.model.Coordinate
import trucker.common.unit.model.Distance

data class SearchResult(
    val origin: Origin,
    val place: Place,
    val poi: Poi.Header,
    val amenitiesNumbers: Map<*, *>? = null,
    val fuelPrices: FuelPrices? = null,
    val distance: Distance? = null
) {

    /**
     * Case-insensitive substring match on the title or on any vicinity segment; a null title or
     * vicinity counts as no match.
     */
    fun correspondsTo(name: String): Boolean =
        place.title?.contains(name, true) == true ||
            place.vicinity?.segments
                ?.takeIf { it.isNotEmpty() }
                ?.any { it.contains(name, true) } == true

    // Results are identified by their origin and poi only.
    override fun equals(other: Any?): Boolean =
        other is SearchResult && origin == other.origin && poi == other.poi

    /**
     * Hashes the same two fields that equals compares, so equal results hash alike.
     */
    override fun hashCode(): Int = Objects.hash(origin, poi)

    /** The same result with its distance from the given point, in whole meters. */
    fun withDistanceFrom(coordinate: Coordinate): SearchResult =
        copy(distance = Distance(poi.coordinate.haversineDistanceTo(coordinate).toInt()))

    /**
     * Where a result came from; presentation is the name a stored recent search keeps. Lists
     * show RECENT and FAVORITE results by ordinal (2 and 4) with icons of their own.
     */
    enum class Origin(val presentation: String) {
        HERE_SEARCH("here_search"), GOOGLE_SEARCH("google_search"), RECENT("recent"), LOCAL_SEARCH("local_search"),
        FAVORITE("favorite");

        companion object
    }

    data class FuelPrices(
        val diesel: Double?,
        val def: Double?
    )
}
