package trucker.feature.parking.availability.model

import androidx.annotation.ColorInt

/**
 * Display text with a packed color int, not a color resource id.
 */
internal data class ParkingStatusVisualization(
    val text: String,
    @ColorInt val color: Int,
)
