package trucker.feature.guidance.system

import com.here.sdk.mapview.MapMarker
import trucker.feature.poi.presentation.PoiState
import trucker.feature.poi.system.toMarkers

// Written from RouteOverviewLambda's calls: the upcoming-POI overview becomes map markers, which replace the guidance
// map's markers (GuidanceFragmentOnBindEvents2 classId 1).
internal fun GuidanceFragment.toRouteOverviewState(pois: List<PoiState>) = pois.toMarkers(requireContext(), false)

internal suspend fun GuidanceFragment.onRouteOverviewReceived(markers: List<MapMarker>) {
    GuidanceFragmentOnBindEvents2(this, 1).invoke(markers)
}
