package trucker.feature.map.settings.domain;

import trucker.library.depot.data.Depot;

/**
 * The stored EnvironmentalZones setting of the map.
 */
public interface EnvironmentalZonesRepository extends Depot<Boolean> {
}
