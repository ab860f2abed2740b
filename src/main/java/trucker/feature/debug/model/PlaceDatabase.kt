/*
 * Place database figures: last version, record counts and latest price date.
 */
package trucker.feature.debug.model

data class PlaceDatabase(
    val lastVersion: String?,
    val poiCount: Int,
    val priceCount: Int,
    val dieselCount: Int,
    val defCount: Int,
    val thunderCount: Int,
    val priceLastDate: String?
)
