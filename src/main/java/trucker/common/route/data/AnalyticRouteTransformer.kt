/*
 * Defines a kotlinx-serializable route summary whose distance and trafficDelay fields use the JSON
 * keys dist and delay.
 */
package trucker.common.route.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

internal class AnalyticRouteTransformer {

    @Serializable
    internal data class AnalyticRoute(
        val tag: String,
        @SerialName("dist")
        val distance: Int,
        val tta: Long,
        @SerialName("delay")
        val trafficDelay: Long,
    )
}
