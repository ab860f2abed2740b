package trucker.feature.route.selection.system

import androidx.annotation.DrawableRes
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.flow.first
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.system.TruckersMapFragment
import trucker.feature.route.selection.presentation.RouteMapViewModel

/** Shows the drawable [iconId] as the button's icon. */
internal fun MaterialButton.setIconId(@DrawableRes iconId: Int) = setIconResource(iconId)

/**
 * Once the map is ready, renders it as a route overview (the location indicator, not the
 * navigator's view) while a route is shown.
 */
internal suspend fun TruckersMapFragment.showRoute(routeState: RouteMapViewModel.State.RouteState?) {
    routeState ?: return
    initialized().first()
    if (HereSDKManager.isMapInitFinished) startRendering(toPoint = false)
}
