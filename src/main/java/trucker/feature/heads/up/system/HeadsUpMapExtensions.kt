package trucker.feature.heads.up.system

import com.here.sdk.mapview.MapMarker
import trucker.common.maps.presentation.MapOutlookState
import trucker.common.maps.system.TruckersMapFragment
import trucker.feature.poi.system.toModels

/** The map's current camera as an outlook state; null without a valid HERE view. */
internal fun TruckersMapFragment.getMapState(): MapOutlookState? = mapState

/** The POIs behind a picked marker list (the map hands a raw list). */
internal fun List<*>.toModels() = filterIsInstance<MapMarker>().toModels()
