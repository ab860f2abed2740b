/*
 * Pairs a display text with a packed color int for a parking status.
 */
package trucker.feature.parking.availability.model

import androidx.annotation.ColorInt

internal data class ParkingStatusVisualization(
    @JvmField val text: String,
    @JvmField @ColorInt val color: Int,
)
