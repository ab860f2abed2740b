package trucker.feature.map.settings.domain;

import trucker.library.depot.data.Depot;

/**
 * The stored CongestionZones setting of the map.
 */
public interface CongestionZonesRepository extends Depot<Boolean> {
}
