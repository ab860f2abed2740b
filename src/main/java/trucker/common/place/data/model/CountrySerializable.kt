/*
 * Serializable country whose name and code are both required, so decoding fails if either key is
 * missing.
 */
package trucker.common.place.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CountrySerializable(
    val name: String,
    val code: String
)
