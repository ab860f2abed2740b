/*
 * Models points of interest for the map. A Header carries a POI's identity, position, categories
 * and brand, and a Detail wraps a header either alone (Simple) or with optional rating, hours,
 * contact, price and amenity data (Full). Kind puts the Brand, Category and TopCategory enums
 * under one type, so a single list can mix all three, as PoiRequest's filter does. Overview is a
 * flatter record keyed by a plain string id. The companion and the Target, Criteria and PriceTag
 * enums hold fixed choices.
 */
package trucker.common.place.model

import trucker.common.maps.model.Coordinate
import trucker.library.contact.model.Email
import trucker.library.contact.model.Phone
import trucker.library.link.model.Link
import java.util.Objects

sealed interface Poi {

    data class Id(val value: String)

    enum class Criteria {
        ALL, PARKING, DIESEL;

        companion object
    }

    enum class PriceTag {
        CHEAPEST, CHEAP, MIDDLE, EXPENSIVE, UNLISTED
    }

    interface Detail {
        val header: Header

        data class Simple(override val header: Header) : Detail

        /**
         * Every field except header defaults to null, so a Full can be built from a header alone
         * and filled in only as far as data is known.
         */
        data class Full(
            override val header: Header,
            @JvmField val rating: Rating? = null,
            @JvmField val openingHours: OpeningHours? = null,
            @JvmField val address: Address? = null,
            @JvmField val amenities: Amenities? = null,
            @JvmField val amenitiesOther: Amenities? = null,
            @JvmField val phone: Phone? = null,
            @JvmField val email: Email? = null,
            @JvmField val website: Link? = null,
            @JvmField val exit: String? = null,
            @JvmField val amenitiesNumbers: Map<String, Int?>? = null,
            @JvmField val price: Price? = null,
            @JvmField val categories: List<String>? = null,
            @JvmField val restaurants: List<String>? = null,
            @JvmField val paymentMethods: List<String>? = null,
            @JvmField val shops: List<String>? = null,
        ) : Detail
    }

    /**
     * Being a data class, copy and the component functions still cover all eight properties, even
     * though equals and hashCode below do not.
     */
    data class Header(
        @JvmField val id: Id,
        @JvmField val name: String,
        @JvmField val coordinate: Coordinate,
        @JvmField val categories: List<Kind>,
        @JvmField val brand: Kind.Brand?,
        @JvmField val info: Map<String, String?>?,
        @JvmField val text: String?,
        @JvmField val icon: String?
    ) {

        // Only name, coordinate and text take part in equality
        override fun equals(other: Any?): Boolean {
            // Two headers with different ids, brands, icons or categories still compare equal when
            // name, coordinate and text match, so a set of headers keeps only one of them.
            if (other !is Header) return false
            if (name != other.name) return false
            if (coordinate != other.coordinate) return false
            if (text != other.text) return false
            return true
        }

        /**
         * Hashes exactly the three fields equals compares, so headers that compare equal always
         * hash alike.
         */
        override fun hashCode(): Int {
            return Objects.hash(name, coordinate, text)
        }

    }

    /**
     * Unlike Header, the id here is a plain String and the generated equality covers all seven
     * properties.
     */
    data class Overview(
        val id: String,
        val coordinate: Coordinate,
        val name: String,
        val categories: List<Kind.Category>?,
        val diesel: Double?,
        val parking: Int?,
        val icon: String?
    )

    interface Kind {

        enum class Brand : Kind {
            KWIK_TRIP, LOVES, PILOT_FLYING_J, WALMARTS, TA_PETRO, AMBEST, MARATHON
        }

        enum class Category : Kind {
            FAVORITES, WEIGH_STATION, TRUCK_STOP, REST_AREA, PARKING, FUEL_STATION, CAT_SCALE, TRUCK_MAINTENANCE, TRUCK_WASHES, PLACE
        }

        /**
         * The groups the map offers first; a POI request names them with its categories.
         */
        enum class TopCategory : Kind {
            TRUCK_STOP, WEIGH_STATION, FUEL, PARKING, CAT_SCALE
        }

        companion object
    }

    companion object {
        private val brands = setOf(
            "ambest", "marathon", "pilot", "ta", "loves", "kwik", "walmart", "brand"
        )
        /**
         * Both lists hold lower-case keys, and truck_stop, pilot, ta, loves and kwik appear in
         * both.
         */
        val parkingList = listOf("truck_stop", "pilot", "ta", "loves", "kwik", "walmart", "rest_area", "parking")
        val fuelList = listOf("truck_stop", "pilot", "ta", "loves", "kwik", "gas", "ambest", "marathon")
    }

    enum class Target {
        DISCOVER, HEADS_UP, GUIDANCE, GUIDANCE_SEARCH, OVERVIEW_FAVORITE, OVERVIEW_SEARCH, UPCOMING_POI, CHEAPEST_FUEL, ROUTE_SELECTION
    }
}
