/*
 * Serializable stored point of interest: id, name, coordinate and category are required, the rest
 * default to null, and info values may themselves be null.
 */
package trucker.common.place.data.model

import kotlinx.serialization.Serializable
import trucker.common.maps.data.CoordinateSerializable

@Serializable
class PersistedPoiSerializable(
    val id: String,
    val name: String,
    val coordinate: CoordinateSerializable,
    val category: String,
    val brand: String? = null,
    val info: Map<String, String?>? = null,
    val text: String? = null,
    val icon: String? = null
)
