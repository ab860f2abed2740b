/*
 * Holds the choice for each optional map layer, such as traffic, cameras, zones, buildings and
 * terrain.
 */
package trucker.common.maps.model

/**
 * There are no defaults, so all fourteen values must be given.
 */
data class MapSettings(
    val weather: Boolean,
    val trafficFlow: TrafficFlow,
    val trafficIncidents: Boolean,
    val vehicleRestriction: VehicleRestriction,
    val safetyCameras: Boolean,
    val roadExitLabels: RoadExitLabels,
    val environmentalZones: Boolean,
    val congestionZones: Boolean,
    val buildingFootprints: Boolean,
    val extrudedBuildings: Boolean,
    val terrain: Terrain,
    val landmarks: Landmarks,
    val shadows: Boolean,
    val truckPreferredRoads: Boolean,
)
