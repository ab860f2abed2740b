package trucker.feature.heads.up.system

import com.here.sdk.mapview.MapMarker
import trucker.feature.poi.system.toModels

/** The POIs behind a picked marker list (the map hands a raw list). */
internal fun List<*>.toModels() = filterIsInstance<MapMarker>().toModels()
