package trucker.feature.poi.system

import android.content.Context
import com.here.sdk.mapview.MapMarker
import trucker.feature.poi.presentation.FuelIconState

/** The app's fuel-marker helper that R8 folded into androidx.core.util.Preconditions. */
object Preconditions {
    fun toFuelMarkers(context: Context, list: List<FuelIconState>): List<MapMarker> = list.toFuelMarkers(context)
}
