/*
 * Nests a serializable point whose JSON keys x and y hold longitude and latitude respectively.
 */
package trucker.common.maps.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class AnalyticCoordinateTransformer {
    @Serializable
    data class AnalyticCoordinate(
        @SerialName("x") val longitude: Double,
        @SerialName("y") val latitude: Double,
    )
}
