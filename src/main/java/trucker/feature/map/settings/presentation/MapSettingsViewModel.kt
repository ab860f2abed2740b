/*
 * Backs a map settings screen by merging the guidance-active flag, the map scheme, the tilt preset
 * and the stored map settings into one State stream, and by passing each user choice to a matching
 * store use case. The handlers never build a State themselves: a change shows on screen only when
 * the observed flows emit again after a store. Because combine emits only after every source has
 * emitted once, no State exists until all observed flows have produced a value.
 */
package trucker.feature.map.settings.presentation

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

import trucker.common.guidance.domain.GuidanceActiveUseCase
import trucker.common.guidance.domain.GuidanceTiltPresetUseCase
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.domain.MapSchemeUseCase
import trucker.common.maps.model.DisabledMapSettings
import trucker.common.maps.model.MapSettings
import trucker.common.maps.model.MapType
import trucker.common.maps.model.Tilt
import trucker.common.maps.model.TrafficFlow
import trucker.feature.map.settings.domain.MapSettingsUseCase
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

/**
 * The open* use cases are public so the screen can call them directly, while all store use cases
 * stay private behind the on* handlers.
 */
internal class MapSettingsViewModel(
    private val observeMapType: MapSchemeUseCase.ObserveMapType,
    private val storeMapType: MapSchemeUseCase.StoreMapType,
    val openTextSize: MapSettingsUseCase.OpenTextSizeSettings,
    val openTrafficFlow: MapSettingsUseCase.OpenTrafficFlowSettings,
    val openVehicleRestriction: MapSettingsUseCase.OpenVehicleRestrictionSettings,
    val openRoadExitLabels: MapSettingsUseCase.OpenRoadExitLabelsSettings,
    val openTerrain: MapSettingsUseCase.OpenTerrainSettings,
    val openLandmarks: MapSettingsUseCase.OpenLandmarksSettings,
    private val observeGuidanceActive: GuidanceActiveUseCase.Observe,
    private val observeTiltPreset: GuidanceTiltPresetUseCase.Observe,
    private val storeTiltPreset: GuidanceTiltPresetUseCase.Store,
    private val observeMapSettings: MapSettingsUseCase.ObserveMapSettings,
    private val storeWeather: MapSettingsUseCase.StoreWeather,
    private val storeTrafficFlow: MapSettingsUseCase.StoreTrafficFlow,
    private val storeTrafficIncidents: MapSettingsUseCase.StoreTrafficIncidents,
    private val storeSafetyCameras: MapSettingsUseCase.StoreSafetyCameras,
    private val storeEnvironmentalZones: MapSettingsUseCase.StoreEnvironmentalZones,
    private val storeCongestionZones: MapSettingsUseCase.StoreCongestionZones,
    private val storeBuildingFootprints: MapSettingsUseCase.StoreBuildingFootprints,
    private val storeExtrudedBuildings: MapSettingsUseCase.StoreExtrudedBuildings,
    private val storeShadows: MapSettingsUseCase.StoreShadows,
    private val storeTruckPreferredRoads: MapSettingsUseCase.StoreTruckPreferredRoads,
    private val loadDisabledMapSettings: MapSettingsUseCase.LoadDisabledMapSettings,
) : StreamingViewModel<MapSettingsViewModel.State>() {

    // Every flag is derived from the combined sources in createStates, and tiltPresetAvailable
    // keeps its default because it is not passed there.
    data class State(
        val normalScheme: Boolean,
        val satelliteScheme: Boolean,
        val tiltPresetAvailable: Boolean = false,
        val displayAvailable: Boolean,
        val trafficAvailable: Boolean,
        val uprightTilt: Boolean,
        val guidanceTilt: Boolean,
        val weather: Boolean,
        val traffic: Boolean,
        val trafficIncidents: Boolean,
        val safetyCameras: Boolean,
        val environmentalZones: Boolean,
        val congestionZones: Boolean,
        val buildingFootprints: Boolean,
        val extrudedBuildings: Boolean,
        val shadows: Boolean,
        val truckPreferredRoads: Boolean,
        val disabledMapSettings: DisabledMapSettings,
    ) : ViewModelState

    // Values arrive in the order of the combined flows.
    override fun createStates() = combine(
        observeGuidanceActive(),
        observeMapType(),
        observeTiltPreset(),
        observeMapSettings(),
        flowOf(loadDisabledMapSettings()),
        flowOf(HereSDKManager.isMapInitFinished()),
    ) { values ->
        val guidanceActive = values[0] as Boolean
        // The vararg combine hands over an untyped array whose indexes follow the order of the
        // flows above, so reordering those flows makes these casts fail at runtime.
        val mapType = values[1] as MapType
        // Nullable because no preset may be stored; with null, uprightTilt and guidanceTilt are
        // both false.
        val tiltPreset = values[2] as Tilt?
        val mapSettings = values[3] as MapSettings
        // This value comes from a single call made when the flow is built and wrapped in flowOf,
        // so it stays fixed for that State stream even if the disabled settings change later.
        val disabledMapSettings = values[4] as DisabledMapSettings

        // trafficAvailable is false only while guidance is active on a non-normal scheme, e.g.
        // guidance on with SATELLITE gives false, while guidance off with SATELLITE gives true;
        // traffic is true for any TrafficFlow other than OFF.
        State(
            normalScheme = mapType == MapType.NORMAL,
            satelliteScheme = mapType == MapType.SATELLITE,
            displayAvailable = guidanceActive,
            trafficAvailable = mapType == MapType.NORMAL || !guidanceActive,
            uprightTilt = tiltPreset == Tilt.UPRIGHT,
            guidanceTilt = tiltPreset == Tilt.GUIDANCE,
            weather = mapSettings.weather,
            traffic = mapSettings.trafficFlow != TrafficFlow.OFF,
            trafficIncidents = mapSettings.trafficIncidents,
            safetyCameras = mapSettings.safetyCameras,
            environmentalZones = mapSettings.environmentalZones,
            congestionZones = mapSettings.congestionZones,
            buildingFootprints = mapSettings.buildingFootprints,
            extrudedBuildings = mapSettings.extrudedBuildings,
            shadows = mapSettings.shadows,
            truckPreferredRoads = mapSettings.truckPreferredRoads,
            disabledMapSettings = disabledMapSettings,
        )
    }

    // Each handler launches in viewModelScope, so the store runs asynchronously and is cancelled
    // when the view model is cleared; normalScheme then updates through observeMapType.
    fun onNormalScheme() {
        viewModelScope.launch { storeMapType(MapType.NORMAL) }
    }

    // satelliteScheme turns true only once observeMapType emits the stored SATELLITE value.
    fun onSatelliteScheme() {
        viewModelScope.launch { storeMapType(MapType.SATELLITE) }
    }

    // The tilt flags follow observeTiltPreset after this store, not this call.
    fun onUprightTilt() {
        viewModelScope.launch { storeTiltPreset(Tilt.UPRIGHT) }
    }

    // Stores the GUIDANCE preset; guidanceTilt follows once observeTiltPreset emits it.
    fun onGuidanceTilt() {
        viewModelScope.launch { storeTiltPreset(Tilt.GUIDANCE) }
    }

    // Weather, like the other layer toggles, returns to State through observeMapSettings.
    fun onWeather(enabled: Boolean) {
        viewModelScope.launch { storeWeather(enabled) }
    }

    // Takes a full TrafficFlow value although State exposes only whether it differs from OFF.
    fun onTrafficFlow(trafficFlow: TrafficFlow) {
        viewModelScope.launch { storeTrafficFlow(trafficFlow) }
    }

    // Stores the incidents flag without touching trafficFlow, so incidents are set independently
    // of traffic.
    fun onTrafficIncidents(enabled: Boolean) {
        viewModelScope.launch { storeTrafficIncidents(enabled) }
    }

    // The new value reaches State through observeMapSettings.
    fun onSafetyCameras(enabled: Boolean) {
        viewModelScope.launch { storeSafetyCameras(enabled) }
    }

    // Stored as given; nothing here checks disabledMapSettings first.
    fun onEnvironmentalZones(enabled: Boolean) {
        viewModelScope.launch { storeEnvironmentalZones(enabled) }
    }

    // Stored as given, like the other layer toggles.
    fun onCongestionZones(enabled: Boolean) {
        viewModelScope.launch { storeCongestionZones(enabled) }
    }

    // Footprints and extruded buildings are stored separately, so each can change without the
    // other.
    fun onBuildingFootprints(enabled: Boolean) {
        viewModelScope.launch { storeBuildingFootprints(enabled) }
    }

    // Stored independently of buildingFootprints.
    fun onExtrudedBuildings(enabled: Boolean) {
        viewModelScope.launch { storeExtrudedBuildings(enabled) }
    }

    // Shadows are stored independently of both building settings.
    fun onShadows(enabled: Boolean) {
        viewModelScope.launch { storeShadows(enabled) }
    }

    // Stored as given and shown again through observeMapSettings.
    fun onTruckPreferredRoads(enabled: Boolean) {
        viewModelScope.launch { storeTruckPreferredRoads(enabled) }
    }
}
