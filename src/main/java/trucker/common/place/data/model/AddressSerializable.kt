/*
 * Serializable postal address; every part, nested state and country included, defaults to null, so
 * an absent key decodes as null.
 */
package trucker.common.place.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AddressSerializable(
    val street: String? = null,
    val houseNumber: String? = null,
    val city: String? = null,
    val postalCode: String? = null,
    val state: StateSerializable? = null,
    val country: CountrySerializable? = null
)
