/*
 * Pairs a restaurant name with an optional encoded image string.
 */
package trucker.feature.poi.details.model

data class RestaurantEncoded(
    val name: String,
    val encodedImage: String?
)
