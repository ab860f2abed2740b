package trucker.common.maps.here

import android.content.res.Configuration
import com.here.sdk.core.GeoCoordinates
import trucker.common.maps.presentation.CoordinateState

/**
 * Undefined and explicit day night-mode bits both count as not dark.
 */
val Configuration.isDark: Boolean
    // night mode bits of uiMode, 32 meaning night mode is on
    get() = (uiMode and 48) == 32

/** The HERE form of a coordinate state. */
fun CoordinateState.toHere(): GeoCoordinates = GeoCoordinates(latitude, longitude)
