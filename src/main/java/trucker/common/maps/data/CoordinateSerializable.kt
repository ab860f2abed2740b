/*
 * Serializable latitude/longitude point; JvmField exposes both as plain public fields to Java
 * callers.
 */
package trucker.common.maps.data

import kotlinx.serialization.Serializable

@Serializable
data class CoordinateSerializable(
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
)
