/*
 * Holds one point of interest decoded from remote data with kotlinx.serialization, covering
 * address, position, categories, amenities, contact details and opening hours; it is internal to
 * this module.
 */
package trucker.common.place.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AddedPoi(
    val id: String? = null,
    val title: String? = null,
    val position: List<Double>? = null,
    val highway: String? = null,
    val street: String? = null,
    val city: String? = null,
    val postalCode: String? = null,
    val state: String? = null,
    val icon: String? = null,
    val categories: List<String>? = null,
    @SerialName("payment_methods")
    val paymentMethods: List<String>? = null,
    val restaurants: List<String>? = null,
    @SerialName("amenities_named")
    val amenitiesNamed: List<String>? = null,
    @SerialName("amenities_other")
    val amenitiesOther: List<String>? = null,
    @SerialName("amenities_numbers")
    val amenitiesNumbers: Map<String, Int>? = null,
    val phone: String? = null,
    val url: String? = null,
    @SerialName("opening_hours")
    val openingHours: OpeningHours? = null,
    val shops: List<String>? = null
)
