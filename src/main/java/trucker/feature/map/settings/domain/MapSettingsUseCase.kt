/*
 * Reads per-feature disabled flags from remote config and exposes each map layer setting as a
 * stored, observable value that a disabled flag forces to its off default. The fourteen
 * Load*Disabled use cases each read one boolean key, and LoadDisabledMapSettings gathers them into
 * a DisabledMapSettings snapshot. Each Store* writes a user choice to its repository, and each
 * Observe* maps that repository's stream through orDefault, where a null value or a disabled flag
 * becomes the default. ObserveMapSettings combines the fourteen observed streams into one
 * MapSettings stream, and the Open* use cases forward to navigation calls.
 */
package trucker.feature.map.settings.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import trucker.common.config.domain.ConfigUseCase.BooleanParam
import trucker.common.maps.model.DisabledMapSettings
import trucker.common.maps.model.Landmarks
import trucker.common.maps.model.MapSettings
import trucker.common.maps.model.RoadExitLabels
import trucker.common.maps.model.Terrain
import trucker.common.maps.model.TrafficFlow
import trucker.common.maps.model.VehicleRestriction
import trucker.library.architecture.domain.UseCase

/**
 * Acts only as a namespace: the nested classes and the companion's orDefault extensions need no
 * instance of it, and nothing in this file subclasses it.
 */
abstract class MapSettingsUseCase {

    /**
     * Takes one loader per feature and reads every flag synchronously on each invoke, so the
     * returned snapshot reflects remote config at call time and does not change afterwards.
     */
    class LoadDisabledMapSettings(
        private val loadBuildingFootprintsDisabled: LoadBuildingFootprintsDisabled,
        private val loadCongestionZonesDisabled: LoadCongestionZonesDisabled,
        private val loadEnvironmentalZonesDisabled: LoadEnvironmentalZonesDisabled,
        private val loadExtrudedBuildingsDisabled: LoadExtrudedBuildingsDisabled,
        private val loadLandmarksDisabled: LoadLandmarksDisabled,
        private val loadRoadExitLabelsDisabled: LoadRoadExitLabelsDisabled,
        private val loadSafetyCamerasDisabled: LoadSafetyCamerasDisabled,
        private val loadShadowsDisabled: LoadShadowsDisabled,
        private val loadTerrainDisabled: LoadTerrainDisabled,
        private val loadTrafficFlowDisabled: LoadTrafficFlowDisabled,
        private val loadTrafficIncidentsDisabled: LoadTrafficIncidentsDisabled,
        private val loadVehicleRestrictionDisabled: LoadVehicleRestrictionDisabled,
        private val loadWeatherDisabled: LoadWeatherDisabled,
        private val loadTruckPreferredRoadsDisabled: LoadTruckPreferredRoadsDisabled,
    ) : UseCase<Unit, DisabledMapSettings> {
        /**
         * Builds a fresh snapshot on every call. Adding a feature needs a new constructor
         * parameter and a new argument at the matching position. The arguments are unnamed, so
         * swapping two booleans still compiles.
         */
        override fun invoke(params: Unit): DisabledMapSettings {
            // Positional, in the constructor's order; each flag is read in the order written.
            return DisabledMapSettings(
                loadWeatherDisabled(),
                loadTrafficFlowDisabled(),
                loadTrafficIncidentsDisabled(),
                loadVehicleRestrictionDisabled(),
                loadSafetyCamerasDisabled(),
                loadRoadExitLabelsDisabled(),
                loadEnvironmentalZonesDisabled(),
                loadCongestionZonesDisabled(),
                loadBuildingFootprintsDisabled(),
                loadExtrudedBuildingsDisabled(),
                loadTerrainDisabled(),
                loadLandmarksDisabled(),
                loadShadowsDisabled(),
                loadTruckPreferredRoadsDisabled()
            )
        }
    }

    /**
     * Each Load*Disabled class below has this shape: one remote config key read through the
     * injected BooleanParam. This class keeps no cached value, so every invoke calls getBoolean
     * again.
     */
    class LoadWeatherDisabled(private val param: BooleanParam) : UseCase<Unit, Boolean> {
        override fun invoke(params: Unit): Boolean {
            // The key string is the only link to the remote config entry, and changing it reads a
            // different entry without any compile-time error.
            return param.remoteConfig.getBoolean("MAP_FEATURE_WEATHER_DISABLED")
        }
    }

    class LoadTrafficFlowDisabled(private val param: BooleanParam) : UseCase<Unit, Boolean> {
        override fun invoke(params: Unit): Boolean {
            return param.remoteConfig.getBoolean("MAP_FEATURE_TRAFFIC_FLOW_DISABLED")
        }
    }

    class LoadTrafficIncidentsDisabled(private val param: BooleanParam) : UseCase<Unit, Boolean> {
        override fun invoke(params: Unit): Boolean {
            return param.remoteConfig.getBoolean("MAP_FEATURE_TRAFFIC_INCIDENTS_DISABLED")
        }
    }

    class LoadVehicleRestrictionDisabled(private val param: BooleanParam) : UseCase<Unit, Boolean> {
        override fun invoke(params: Unit): Boolean {
            return param.remoteConfig.getBoolean("MAP_FEATURE_VEHICLE_RESTRICTIONS_DISABLED")
        }
    }

    class LoadSafetyCamerasDisabled(private val param: BooleanParam) : UseCase<Unit, Boolean> {
        override fun invoke(params: Unit): Boolean {
            return param.remoteConfig.getBoolean("MAP_FEATURE_SAFETY_CAMERAS_DISABLED")
        }
    }

    class LoadRoadExitLabelsDisabled(private val param: BooleanParam) : UseCase<Unit, Boolean> {
        override fun invoke(params: Unit): Boolean {
            return param.remoteConfig.getBoolean("MAP_FEATURE_ROAD_EXIT_LABELS_DISABLED")
        }
    }

    class LoadEnvironmentalZonesDisabled(private val param: BooleanParam) : UseCase<Unit, Boolean> {
        override fun invoke(params: Unit): Boolean {
            return param.remoteConfig.getBoolean("MAP_FEATURE_ENVIRONMENTAL_ZONES_DISABLED")
        }
    }

    class LoadCongestionZonesDisabled(private val param: BooleanParam) : UseCase<Unit, Boolean> {
        override fun invoke(params: Unit): Boolean {
            return param.remoteConfig.getBoolean("MAP_FEATURE_CONGESTION_ZONES_DISABLED")
        }
    }

    class LoadBuildingFootprintsDisabled(private val param: BooleanParam) : UseCase<Unit, Boolean> {
        override fun invoke(params: Unit): Boolean {
            return param.remoteConfig.getBoolean("MAP_FEATURE_BUILDING_FOOTPRINTS_DISABLED")
        }
    }

    class LoadExtrudedBuildingsDisabled(private val param: BooleanParam) : UseCase<Unit, Boolean> {
        override fun invoke(params: Unit): Boolean {
            return param.remoteConfig.getBoolean("MAP_FEATURE_EXTRUDED_BUILDINGS_DISABLED")
        }
    }

    class LoadTerrainDisabled(private val param: BooleanParam) : UseCase<Unit, Boolean> {
        override fun invoke(params: Unit): Boolean {
            return param.remoteConfig.getBoolean("MAP_FEATURE_TERRAIN_DISABLED")
        }
    }

    class LoadLandmarksDisabled(private val param: BooleanParam) : UseCase<Unit, Boolean> {
        override fun invoke(params: Unit): Boolean {
            return param.remoteConfig.getBoolean("MAP_FEATURE_LANDMARKS_DISABLED")
        }
    }

    class LoadShadowsDisabled(private val param: BooleanParam) : UseCase<Unit, Boolean> {
        override fun invoke(params: Unit): Boolean {
            return param.remoteConfig.getBoolean("MAP_FEATURE_SHADOWS_DISABLED")
        }
    }

    /**
     * Same pattern. This flag feeds both LoadDisabledMapSettings and ObserveTruckPreferredRoads.
     */
    class LoadTruckPreferredRoadsDisabled(private val param: BooleanParam) : UseCase<Unit, Boolean> {
        override fun invoke(params: Unit): Boolean {
            return param.remoteConfig.getBoolean("MAP_FEATURE_TRUCK_PREFERRED_ROADS_DISABLED")
        }
    }

    /**
     * Store classes are plain suspend callables rather than UseCase implementations. They write
     * whatever value they are given without checking the disabled flag, which affects only what
     * the matching Observe* emits.
     */
    class StoreWeather(private val repository: WeatherRepository) {
        suspend operator fun invoke(value: Boolean) = repository.store(value)
    }

    class ObserveWeather(
        private val repository: WeatherRepository,
        private val disabled: LoadWeatherDisabled
    ) : UseCase<Unit, Flow<Boolean>> {
        /**
         * The disabled flag is read once, when this flow is built, and not on each emission. A
         * remote config change therefore reaches subscribers only after invoke is called again.
         * Through the Boolean overload, a null stored value or a true flag both emit false.
         */
        override fun invoke(params: Unit): Flow<Boolean> {
            return repository.observe().orDefault(disabled())
        }
    }

    class StoreTrafficFlow(private val repository: TrafficFlowRepository) {
        suspend operator fun invoke(value: TrafficFlow) = repository.store(value)
    }

    class ObserveTrafficFlow(
        private val repository: TrafficFlowRepository,
        private val disabled: LoadTrafficFlowDisabled
    ) : UseCase<Unit, Flow<TrafficFlow>> {
        /**
         * Enum settings pass an explicit OFF default. If the flag is true, every emission becomes
         * TrafficFlow.OFF. If the flag is false, a null stored value also becomes OFF and any
         * other stored value passes through unchanged.
         */
        override fun invoke(params: Unit): Flow<TrafficFlow> {
            return repository.observe().orDefault(disabled(), default = TrafficFlow.OFF)
        }
    }

    class StoreTrafficIncidents(private val repository: TrafficIncidentsRepository) {
        suspend operator fun invoke(value: Boolean) = repository.store(value)
    }

    class ObserveTrafficIncidents(
        private val repository: TrafficIncidentsRepository,
        private val disabled: LoadTrafficIncidentsDisabled
    ) : UseCase<Unit, Flow<Boolean>> {
        override fun invoke(params: Unit): Flow<Boolean> {
            return repository.observe().orDefault(disabled())
        }
    }

    class StoreVehicleRestriction(private val repository: VehicleRestrictionRepository) {
        suspend operator fun invoke(value: VehicleRestriction) = repository.store(value)
    }

    class ObserveVehicleRestriction(
        private val repository: VehicleRestrictionRepository,
        private val disabled: LoadVehicleRestrictionDisabled
    ) : UseCase<Unit, Flow<VehicleRestriction>> {
        /**
         * Same rule as traffic flow, with VehicleRestriction.OFF as the fallback.
         */
        override fun invoke(params: Unit): Flow<VehicleRestriction> {
            return repository.observe().orDefault(disabled(), default = VehicleRestriction.OFF)
        }
    }

    class StoreSafetyCameras(private val repository: SafetyCamerasRepository) {
        suspend operator fun invoke(value: Boolean) = repository.store(value)
    }

    class ObserveSafetyCameras(
        private val repository: SafetyCamerasRepository,
        private val disabled: LoadSafetyCamerasDisabled
    ) : UseCase<Unit, Flow<Boolean>> {
        override fun invoke(params: Unit): Flow<Boolean> {
            return repository.observe().orDefault(disabled())
        }
    }

    class StoreRoadExitLabels(private val repository: RoadExitLabelsRepository) {
        suspend operator fun invoke(value: RoadExitLabels) = repository.store(value)
    }

    class ObserveRoadExitLabels(
        private val repository: RoadExitLabelsRepository,
        private val disabled: LoadRoadExitLabelsDisabled
    ) : UseCase<Unit, Flow<RoadExitLabels>> {
        /**
         * Same rule again, falling back to RoadExitLabels.OFF.
         */
        override fun invoke(params: Unit): Flow<RoadExitLabels> {
            return repository.observe().orDefault(disabled(), default = RoadExitLabels.OFF)
        }
    }

    class StoreEnvironmentalZones(private val repository: EnvironmentalZonesRepository) {
        suspend operator fun invoke(value: Boolean) = repository.store(value)
    }

    class ObserveEnvironmentalZones(
        private val repository: EnvironmentalZonesRepository,
        private val disabled: LoadEnvironmentalZonesDisabled
    ) : UseCase<Unit, Flow<Boolean>> {
        override fun invoke(params: Unit): Flow<Boolean> {
            return repository.observe().orDefault(disabled())
        }
    }

    class StoreCongestionZones(private val repository: CongestionZonesRepository) {
        suspend operator fun invoke(value: Boolean) = repository.store(value)
    }

    class ObserveCongestionZones(
        private val repository: CongestionZonesRepository,
        private val disabled: LoadCongestionZonesDisabled
    ) : UseCase<Unit, Flow<Boolean>> {
        override fun invoke(params: Unit): Flow<Boolean> {
            return repository.observe().orDefault(disabled())
        }
    }

    class StoreBuildingFootprints(private val repository: BuildingFootprintsRepository) {
        suspend operator fun invoke(value: Boolean) = repository.store(value)
    }

    class ObserveBuildingFootprints(
        private val repository: BuildingFootprintsRepository,
        private val disabled: LoadBuildingFootprintsDisabled
    ) : UseCase<Unit, Flow<Boolean>> {
        override fun invoke(params: Unit): Flow<Boolean> {
            return repository.observe().orDefault(disabled())
        }
    }

    class StoreExtrudedBuildings(private val repository: ExtrudedBuildingsRepository) {
        suspend operator fun invoke(value: Boolean) = repository.store(value)
    }

    class ObserveExtrudedBuildings(
        private val repository: ExtrudedBuildingsRepository,
        private val disabled: LoadExtrudedBuildingsDisabled
    ) : UseCase<Unit, Flow<Boolean>> {
        override fun invoke(params: Unit): Flow<Boolean> {
            return repository.observe().orDefault(disabled())
        }
    }

    class StoreTerrain(private val repository: TerrainRepository) {
        suspend operator fun invoke(value: Terrain) = repository.store(value)
    }

    class ObserveTerrain(
        private val repository: TerrainRepository,
        private val disabled: LoadTerrainDisabled
    ) : UseCase<Unit, Flow<Terrain>> {
        /**
         * Whatever Terrain value is stored is emitted as is while the flag is false. The same
         * value is replaced by Terrain.OFF while the flag is true.
         */
        override fun invoke(params: Unit): Flow<Terrain> {
            return repository.observe().orDefault(disabled(), default = Terrain.OFF)
        }
    }

    class StoreLandmarks(private val repository: LandmarksRepository) {
        suspend operator fun invoke(value: Landmarks) = repository.store(value)
    }

    class ObserveLandmarks(
        private val repository: LandmarksRepository,
        private val disabled: LoadLandmarksDisabled
    ) : UseCase<Unit, Flow<Landmarks>> {
        /**
         * Falls back to Landmarks.OFF on a null stored value or a true flag.
         */
        override fun invoke(params: Unit): Flow<Landmarks> {
            return repository.observe().orDefault(disabled(), default = Landmarks.OFF)
        }
    }

    class StoreShadows(private val repository: ShadowsRepository) {
        suspend operator fun invoke(value: Boolean) = repository.store(value)
    }

    class ObserveShadows(
        private val repository: ShadowsRepository,
        private val disabled: LoadShadowsDisabled
    ) : UseCase<Unit, Flow<Boolean>> {
        override fun invoke(params: Unit): Flow<Boolean> {
            return repository.observe().orDefault(disabled())
        }
    }

    class StoreTruckPreferredRoads(private val repository: TruckPreferredRoadsRepository) {
        suspend operator fun invoke(value: Boolean) = repository.store(value)
    }

    class ObserveTruckPreferredRoads(
        private val repository: TruckPreferredRoadsRepository,
        private val disabled: LoadTruckPreferredRoadsDisabled
    ) : UseCase<Unit, Flow<Boolean>> {
        override fun invoke(params: Unit): Flow<Boolean> {
            return repository.observe().orDefault(disabled())
        }
    }

    /**
     * Depends on the fourteen Observe* use cases rather than on repositories, so each field's
     * disabled handling is already applied before the streams are merged.
     */
    class ObserveMapSettings(
        private val observeWeather: ObserveWeather,
        private val observeTrafficFlow: ObserveTrafficFlow,
        private val observeTrafficIncidents: ObserveTrafficIncidents,
        private val observeVehicleRestriction: ObserveVehicleRestriction,
        private val observeSafetyCameras: ObserveSafetyCameras,
        private val observeRoadExitLabels: ObserveRoadExitLabels,
        private val observeEnvironmentalZones: ObserveEnvironmentalZones,
        private val observeCongestionZones: ObserveCongestionZones,
        private val observeBuildingFootprints: ObserveBuildingFootprints,
        private val observeExtrudedBuildings: ObserveExtrudedBuildings,
        private val observeTerrain: ObserveTerrain,
        private val observeLandmarks: ObserveLandmarks,
        private val observeShadows: ObserveShadows,
        private val observeTruckPreferredRoads: ObserveTruckPreferredRoads,
    ) : UseCase<Unit, Flow<MapSettings>> {
        /**
         * Each call builds new upstream flows, so each invoke reads all fourteen disabled flags
         * again at that moment.
         */
        override fun invoke(params: Unit): Flow<MapSettings> {
            // combine emits nothing until every one of the fourteen flows has emitted once. After
            // that it emits a new MapSettings whenever any flow emits, reusing the latest value of
            // the rest. Values arrive as an Array<Any> in argument order, so b[i] must match the
            // i-th flow: for example, b[1] is the TrafficFlow from observeTrafficFlow and b[10] is
            // the Terrain from observeTerrain. Reordering arguments without updating the indices
            // makes a cast throw ClassCastException at runtime, or silently swaps two Boolean
            // settings.
            return combine<Any, MapSettings>(
                observeWeather(),
                observeTrafficFlow(),
                observeTrafficIncidents(),
                observeVehicleRestriction(),
                observeSafetyCameras(),
                observeRoadExitLabels(),
                observeEnvironmentalZones(),
                observeCongestionZones(),
                observeBuildingFootprints(),
                observeExtrudedBuildings(),
                observeTerrain(),
                observeLandmarks(),
                observeShadows(),
                observeTruckPreferredRoads(),
            ) { b ->
                MapSettings(
                    weather = b[0] as Boolean,
                    trafficFlow = b[1] as TrafficFlow,
                    trafficIncidents = b[2] as Boolean,
                    vehicleRestriction = b[3] as VehicleRestriction,
                    safetyCameras = b[4] as Boolean,
                    roadExitLabels = b[5] as RoadExitLabels,
                    environmentalZones = b[6] as Boolean,
                    congestionZones = b[7] as Boolean,
                    buildingFootprints = b[8] as Boolean,
                    extrudedBuildings = b[9] as Boolean,
                    terrain = b[10] as Terrain,
                    landmarks = b[11] as Landmarks,
                    shadows = b[12] as Boolean,
                    truckPreferredRoads = b[13] as Boolean
                )
            }
        }
    }

    /**
     * The Open* classes hold no state and return nothing. Each forwards to one
     * MapSettingsNavigation method.
     */
    class OpenTrafficFlowSettings(private val navigation: MapSettingsNavigation) : UseCase<Unit, Unit> {
        override fun invoke(params: Unit) {
            navigation.openTrafficFlowSettings()
        }
    }

    class OpenVehicleRestrictionSettings(private val navigation: MapSettingsNavigation) : UseCase<Unit, Unit> {
        override fun invoke(params: Unit) {
            navigation.openVehicleRestrictionSettings()
        }
    }

    class OpenTerrainSettings(private val navigation: MapSettingsNavigation) : UseCase<Unit, Unit> {
        override fun invoke(params: Unit) {
            navigation.openTerrainSettings()
        }
    }

    /**
     * Unlike the other Open* targets, text size has no Load, Store or Observe counterpart in this
     * file.
     */
    class OpenTextSizeSettings(private val navigation: MapSettingsNavigation) : UseCase<Unit, Unit> {
        override fun invoke(params: Unit) {
            navigation.openTextSizeSettings()
        }
    }

    class OpenRoadExitLabelsSettings(private val navigation: MapSettingsNavigation) : UseCase<Unit, Unit> {
        override fun invoke(params: Unit) {
            navigation.openRoadExitLabelsSettings()
        }
    }

    class OpenLandmarksSettings(private val navigation: MapSettingsNavigation) : UseCase<Unit, Unit> {
        override fun invoke(params: Unit) {
            navigation.openLandmarksSettings()
        }
    }

    /**
     * These extensions are how every Observe* class applies its disabled flag. The nested classes
     * use them unqualified through the companion's scope.
     */
    companion object {
        /**
         * Boolean shorthand that delegates to the generic overload with false as the default, so
         * both a disabled flag and a missing stored value read as off. The named default argument
         * makes this call resolve to the generic overload instead of calling itself.
         */
        fun Flow<Boolean?>.orDefault(disabled: Boolean): Flow<Boolean> {
            return this.orDefault(disabled, default = false)
        }

        // A disabled feature or a missing stored value falls back to the default.
        fun <T> Flow<T?>.orDefault(disabled: Boolean, default: T): Flow<T> {
            // disabled is a plain Boolean captured at call time, so the map lambda uses the same
            // value for every emission. Worked cases: with the flag false, an upstream value v
            // gives v and an upstream null gives default. With the flag true, the result is
            // default whatever upstream emits. Each upstream emission still produces exactly one
            // downstream emission, even when the flag forces a constant default.
            return this.map { (if (disabled) null else it) ?: default }
        }
    }
}
